/*
 * The build's own small jetifier: rewrites, in place, the references of library classes built
 * against the old Android support library to the AndroidX classes that this app runs with.
 *
 *   java -cp asm.jar:asm-commons.jar build/Jetify.java <classes dir> <package dir>...
 */

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Jetify {

    /**
     * Order matters: the first matching prefix wins, so the ViewPager entry must stay above
     * "android/support/v4/view/". A prefix without a trailing slash also matches nested and longer
     * names, such as RecyclerView$Adapter.
     */
    private static final String[][] PREFIXES = {
            {"android/support/annotation/", "androidx/annotation/"},
            {"android/support/v4/app/", "androidx/fragment/app/"},
            {"android/support/v4/content/", "androidx/core/content/"},
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/view/", "androidx/core/view/"},
            {"android/support/v4/widget/", "androidx/core/widget/"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
            {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
            {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
    };

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (String[] prefix : PREFIXES) {
                    if (name.startsWith(prefix[0])) {
                        return prefix[1] + name.substring(prefix[0].length());
                    }
                }
                // No mapped name starts with a source prefix, so running this again over a
                // rewritten tree changes nothing.
                return name;
            }
        };
        // args[0] is the classes directory, and each later argument is a package directory under
        // it. A directory that does not exist is skipped.
        for (int i = 1; i < args.length; i++) {
            Path root = Paths.get(args[0], args[i]);
            if (!Files.isDirectory(root)) {
                continue;
            }
            // The whole list is collected and the walk closed before any file is rewritten.
            List<Path> classes;
            try (Stream<Path> files = Files.walk(root)) {
                classes = files.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList());
            }
            for (Path file : classes) {
                // With flags 0, the stack sizes and frames are copied, not recomputed, so no other
                // classes have to be loaded.
                ClassWriter writer = new ClassWriter(0);
                new ClassReader(Files.readAllBytes(file)).accept(new ClassRemapper(writer, remapper), 0);
                Files.write(file, writer.toByteArray());
            }
        }
    }
}
