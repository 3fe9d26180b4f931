package b.n;

/**
 * Stand-in for the obfuscated library application base class that base.Application extends; no
 * registry serves it. It adds nothing to android.app.Application.
 */
public class b_2 extends android.app.Application {
}
