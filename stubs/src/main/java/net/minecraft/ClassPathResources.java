// Stand-in for the game's resource loading: the files each namespace ships under assets/ or data/ on the class path.
package net.minecraft;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

public final class ClassPathResources {
    private ClassPathResources() {}

    /** The text of each ROOT/<namespace>/DIR/<name>SUFFIX in every class-path root, by namespace:name. */
    public static Map<class_2960, String> find(String root, String dir, String suffix) throws IOException {
        Map<class_2960, String> found = new TreeMap<>();
        Enumeration<URL> roots = ClassPathResources.class.getClassLoader().getResources(root);
        while (roots.hasMoreElements()) {
            URI uri = URI.create(roots.nextElement().toString());
            FileSystem jar = uri.getScheme().equals("jar") ? FileSystems.newFileSystem(uri, Map.of()) : null;
            Path top = jar == null ? Path.of(uri) : jar.provider().getPath(uri);
            try (Stream<Path> files = Files.walk(top, 3)) {
                // Only files directly inside DIR count, because the walk stops at depth three.
                // Files in deeper folders are skipped, unlike Minecraft's resource search, which
                // also walks subfolders.
                for (Path f : files.map(top::relativize).filter(p -> p.getNameCount() == 3 && p.getName(1).toString().equals(dir) && p.toString().endsWith(suffix)).toList()) {
                    String name = f.getFileName().toString();
                    found.put(new class_2960(f.getName(0).toString(), name.substring(0, name.length() - suffix.length())), Files.readString(top.resolve(f.toString())));
                }
            } finally {
                if (jar != null) jar.close();
            }
        }
        return found;
    }
}
