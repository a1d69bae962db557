/*
 * Holds the name of the app's C2D_MESSAGE permission as a constant.
 */
package app.obvitia.nepali.constitution;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "app.obvitia.nepali.constitution.permission.C2D_MESSAGE";
    }
}
