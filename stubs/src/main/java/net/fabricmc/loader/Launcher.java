// Stand-in for Fabric Loader: calls the entrypoints of each fabric.mod.json on the class path and,
// as a Java agent, applies the @Accessor mixins of their mixin configs (the target class gets the
// mixin interface and a getter of each named field).
package net.fabricmc.loader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class Launcher {
    private static boolean launched;

    /** Once a process, as in Fabric: every main entrypoint and, when asked, every client entrypoint. */
    public static synchronized void launch(boolean client) throws Exception {
        if (launched) return;
        launched = true;
        // Each mod's client entrypoints run right after its own main ones, whereas Fabric Loader
        // runs every mod's main entrypoints before any client entrypoint.
        for (URL mod : mods()) {
            JsonObject entrypoints = read(mod).getAsJsonObject("entrypoints");
            for (JsonElement main : entrypoints.getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(main.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
            }
            for (JsonElement entry : client ? entrypoints.getAsJsonArray("client") : List.<JsonElement>of()) {
                ((ClientModInitializer) Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
            }
        }
    }

    public static void premain(String arguments, Instrumentation instrumentation) throws IOException {
        Map<String, List<ClassNode>> mixinsByTarget = new HashMap<>();
        for (URL mod : mods()) {
            // Only plain string entries are read here; fabric.mod.json also allows objects giving
            // a config and an environment.
            for (JsonElement configName : read(mod).getAsJsonArray("mixins")) {
                JsonObject config = read(ClassLoader.getSystemResource(configName.getAsString()));
                // Only the common "mixins" list is applied; a Mixin config's "client" and "server"
                // lists are not read.
                for (JsonElement name : config.getAsJsonArray("mixins")) {
                    ClassNode mixin = new ClassNode();
                    String path = (config.get("package").getAsString() + "." + name.getAsString()).replace('.', '/') + ".class";
                    try (InputStream in = ClassLoader.getSystemResourceAsStream(path)) {
                        new ClassReader(in).accept(mixin, ClassReader.SKIP_CODE);
                    }
                    Type target = (Type) ((List<?>) value(mixin.invisibleAnnotations, "Mixin")).get(0);
                    mixinsByTarget.computeIfAbsent(target.getInternalName(), k -> new ArrayList<>()).add(mixin);
                }
            }
        }
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                return mixinsByTarget.containsKey(name) ? applyAccessors(bytes, mixinsByTarget.get(name)) : null;
            }
        });
    }

    private static List<URL> mods() throws IOException {
        return Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"));
    }

    private static JsonObject read(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject();
        }
    }

    // The "value" of the named annotation, or null where it is absent.
    private static Object value(List<AnnotationNode> annotations, String name) {
        for (AnnotationNode annotation : annotations == null ? List.<AnnotationNode>of() : annotations) {
            if (annotation.desc.endsWith("/" + name + ";")) return annotation.values.get(1);
        }
        return null;
    }

    private static byte[] applyAccessors(byte[] bytes, List<ClassNode> mixins) {
        ClassNode target = new ClassNode();
        new ClassReader(bytes).accept(target, 0);
        for (ClassNode mixin : mixins) {
            target.interfaces.add(mixin.name);
            for (MethodNode method : mixin.methods) {
                // The field name comes only from the annotation's explicit value here; Mixin can
                // also infer it from a getter name.
                String field = (String) value(method.visibleAnnotations, "Accessor");
                if (field == null) continue;
                Type type = Type.getReturnType(method.desc);
                MethodNode getter = new MethodNode(Opcodes.ACC_PUBLIC, method.name, method.desc, null, null);
                getter.visitVarInsn(Opcodes.ALOAD, 0);
                getter.visitFieldInsn(Opcodes.GETFIELD, target.name, field, type.getDescriptor());
                getter.visitInsn(type.getOpcode(Opcodes.IRETURN));
                target.methods.add(getter);
            }
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        target.accept(writer);
        return writer.toByteArray();
    }
}
