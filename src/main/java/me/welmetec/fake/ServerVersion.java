/*
 * Reads the running server's version from the package name of its Server implementation class and
 * caches it as a lazily built singleton. extractVersion takes the fourth package segment,
 * normalizeVersion turns it into dotted form, parseVersion splits out major, minor and the R
 * build, and the constructor joins the three numbers into an integer id. NmsBridge selects its
 * adapter from that id; the ordering helpers compare ids while equals and hashCode use the three
 * parts.
 */
package me.welmetec.fake;

import com.google.common.base.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Server;

public final class ServerVersion {
    
    /**
     * id is the decimal concatenation of the parts, e.g. 1, 8, 3 gives 183.
     */
    private int major, minor, build, id;
    private static ServerVersion instance;

    private ServerVersion(Server server) {
        this(extractVersion(server));
    }

    /**
     * The catch rethrows unchanged, so a NumberFormatException from a non-numeric part reaches
     * whoever called getInstance.
     */
    private ServerVersion(String version) {
        try {
            int[] parsed = parseVersion(version);
            major = parsed[0];
            minor = parsed[1];
            build = parsed[2];
            // digits joined, e.g. 1.8 R3 -> 183
            id = Integer.parseInt(String.valueOf(major) + minor + build);
        } catch (NumberFormatException e) {
            throw e;
        }
    }

    private ServerVersion(int major, int minor, int build) {
        this.major = major;
        this.minor = minor;
        this.build = build;
        id = Integer.parseInt(String.valueOf(major) + minor + build);
    }

    private int getMajor() {
        return major;
    }

    private int getMinor() {
        return minor;
    }

    private int getBuild() {
        return build;
    }

    public final int getId() {
        return id;
    }

    private boolean isOlderThan(ServerVersion other) {
        return id < other.id;
    }

    private boolean isNewerThan(ServerVersion other) {
        return id > other.id;
    }

    /**
     * Inclusive on both ends: newer is the upper bound and older the lower.
     */
    private boolean isInRange(ServerVersion newer, ServerVersion older) {
        return id <= newer.id && id >= older.id;
    }

    private static int[] parseVersion(String version) {
        String[] vers = version.split("\\.");
        int[] result = new int[3];

        // Input without any dot is rejected here; the R part is read at index 1 below, so input
        // without R ends in an index exception there.
        if (vers.length <= 1 || version.split("R").length <= 0) {
            throw new IllegalStateException("Corrupt MC Server version: " + version);
        }

        for (int i = 0; i < 2; i++) {
            result[i] = Integer.parseInt(vers[i]);
        }

        // For 1.8.R3, splitting on R gives 1.8. and 3, so the build is 3.
        String realBuild = version.split("R")[1];

        result[2] = Integer.parseInt(realBuild);

        return result;
    }

    /**
     * Rebuilds the package-style tag, e.g. major 1, minor 8, build 3 gives v1_8_R3.
     */
    public final String getVersion() {
        return String.format("v%s_%s_R%s", major, minor, build);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ServerVersion)) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        ServerVersion other = (ServerVersion) obj;

        return major == other.major && minor == other.minor && build == other.build;
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(major, minor, build);
    }

    @Override
    public final String toString() {
        return String.format("%s", getVersion());
    }

    private static String extractVersion(Server server) {
        String nmsPath = server.getClass().getPackage().getName();
        // For a package such as org.bukkit.craftbukkit.v1_8_R3, index 3 is v1_8_R3.
        String currentClean = nmsPath.split("\\.")[3];
        return normalizeVersion(currentClean);
    }

    private static String normalizeVersion(String version) {
        // v1_8_R3 becomes 1.8.R3; every v is removed, not just the leading one.
        return version.replace('_', '.').replace("v", "");
    }

    private static ServerVersion fromServer(Server server) {
        return new ServerVersion(server);
    }

    /**
     * The first call needs a running server; later calls return the cached instance.
     */
    public static ServerVersion getInstance() {
        if (instance == null) instance = fromServer(Bukkit.getServer());
        return instance;
    }
    
}
