// Stand-in of Fabric Loader's mixin application, for running this mod here (not Fabric's code).
package net.fabricmc.loader.launch;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.Collection;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Java agent that applies mixins without a launcher: it boots Mixin with {@link HostMixinService} and hands every
 * class the JVM loads to Mixin's transformer. Start the JVM with {@code -javaagent:stubs.jar}.
 */
public final class MixinAgent {
    private static final String[] SKIPPED = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
        "org/objectweb/asm/", "org/junit/", "org/apache/maven/"};
    private static final ThreadLocal<Boolean> BUSY = ThreadLocal.withInitial(() -> false);
    private static volatile IMixinTransformer transformer;

    private MixinAgent() {}

    /** Boots Mixin on the client side and registers the class file transformer. */
    public static void premain(String args, Instrumentation inst) {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                    byte[] bytes) {
                if (name == null || skipped(name) || BUSY.get()) { return null; }
                BUSY.set(true);
                try {
                    IMixinTransformer mixins = transformer();
                    String dotted = name.replace('/', '.');
                    byte[] result = mixins == null ? null : mixins.transformClassBytes(dotted, dotted, bytes);
                    return result == bytes ? null : result;
                } catch (Throwable t) {
                    System.err.println("[MixinAgent] failed to transform " + name + ": " + t);
                    t.printStackTrace();
                    return new byte[] {0};
                } finally {
                    BUSY.set(false);
                }
            }
        });
    }

    /**
     * Adds mixin configurations (resource names such as {@code "mod.mixins.json"}) and moves Mixin through the
     * {@code INIT} and {@code DEFAULT} phases, after which classes loaded from then on are transformed. Call it
     * before any target class is loaded.
     */
    public static void addConfigurations(Collection<String> configs) {
        if (transformer() == null) { throw new IllegalStateException("Mixin is not booted: start the JVM with -javaagent:stubs.jar"); }
        configs.forEach(Mixins::addConfiguration);
        try {
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot move Mixin to the DEFAULT phase", e);
        }
    }

    private static IMixinTransformer transformer() {
        if (transformer == null && HostMixinService.factory != null) {
            synchronized (MixinAgent.class) {
                if (transformer == null) { transformer = HostMixinService.factory.createTransformer(); }
            }
        }
        return transformer;
    }

    private static boolean skipped(String name) {
        for (String prefix : SKIPPED) if (name.startsWith(prefix)) return true;
        return false;
    }
}
