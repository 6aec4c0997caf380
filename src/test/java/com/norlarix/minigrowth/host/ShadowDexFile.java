/*
 * Stands in for DexFile under Robolectric so that ARouter can find its generated route classes on
 * the host. The constructor and close do nothing, and loadDex only makes such an inert DexFile.
 * entries() lists the class names under the route package from every root on the class path,
 * whether a jar or a directory, and ARouter reads that listing as the APK's classes.
 */
package com.norlarix.minigrowth.host;

import dalvik.system.DexFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Robolectric's host has no dex files, and ARouter finds its generated route tables by listing the
 * classes of the APK's dex. This shadow gives that listing for the route-table package, read from the
 * class path. Named for every test in robolectric.properties.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    /**
     * Route package as a resource path, used both to look up roots and to filter entries.
     */
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected static DexFile loadDex(String sourcePathName, String outputPathName, int flags) throws Exception {
        return new DexFile(sourcePathName);
    }

    @Implementation
    protected Enumeration<String> entries() throws Exception {
        List<String> names = new ArrayList<>();
        // getResources returns every class path root holding the package, so routes from all
        // modules are listed.
        Enumeration<URL> roots = ShadowDexFile.class.getClassLoader().getResources(ROUTES);
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if ("jar".equals(root.getProtocol())) {
                // A jar root lists every entry in the jar; add keeps only those under the route
                // package.
                JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
                for (JarEntry entry : Collections.list(jar.entries())) {
                    add(names, entry.getName());
                }
            } else {
                // A directory root lists only the files directly in it; list() can return null,
                // which is taken as empty.
                String[] files = new File(root.toURI()).list();
                for (String file : files == null ? new String[0] : files) {
                    add(names, ROUTES + "/" + file);
                }
            }
        }
        return Collections.enumeration(names);
    }

    private static void add(List<String> names, String path) {
        // A path such as ROUTES + "/X.class" loses its six-character ".class" and has slashes
        // turned to dots, giving the class name under the routes package.
        if (path.startsWith(ROUTES + "/") && path.endsWith(".class")) {
            names.add(path.substring(0, path.length() - 6).replace('/', '.'));
        }
    }

    @Implementation
    protected void close() {
    }
}
