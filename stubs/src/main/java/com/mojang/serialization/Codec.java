// Stand-in of Mojang's DataFixerUpper: turns a value into a tag and back.
package com.mojang.serialization;

public interface Codec<A> {
    Object encode(A value);

    A decode(Object tag);
}
