// Stand-in of Fabric Loader: the physical side.
package net.fabricmc.api;

public enum EnvType {
    CLIENT, SERVER
}
