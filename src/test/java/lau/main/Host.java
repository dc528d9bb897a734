package lau.main;

import java.lang.reflect.Field;

import org.microemu.DisplayAccess;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;

/**
 * Runs lau.main.Midlet in MicroEmulator's headless host, presses keys through the host and reads
 * the game's state back by reflection (its classes belong to the host's class loader).
 */
final class Host {
    /**
     * MIDP key codes as the host reports them. The soft keys are -6 and -7, and select is -5.
     */
    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, SELECT = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    final Object midlet;
    final Object canvas;

    private Host(Object midlet) {
        this.midlet = midlet;
        this.canvas = get(midlet, "canvas");
    }

    /** Starts a fresh MIDlet on the music question and answers it (left soft key: music on). */
    static Host start(boolean music) {
        Object old = MIDletBridge.getCurrentMIDlet();
        if (old != null && old.getClass().getName().equals("lau.main.Midlet")) {
            set(get(old, "canvas"), "running", Boolean.FALSE);
        }
        Headless.main(new String[] {"lau.main.Midlet"});
        long end = System.currentTimeMillis() + 20000;
        // Waits for a new MIDlet, not the old one, with something on its display. Gives up after
        // 20 seconds.
        while (MIDletBridge.getCurrentMIDlet() == old || display().getCurrent() == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the MIDlet did not start");
            }
            sleep(20);
        }
        Host host = new Host(MIDletBridge.getCurrentMIDlet());
        if (!display().getCurrent().getClass().getName().equals("unnamed.SplashScreen")) {
            throw new AssertionError("the start shows " + display().getCurrent());
        }
        host.press(music ? SOFT_LEFT : SOFT_RIGHT);
        host.waitFor("MenuScreen");
        // Two frames let the menu settle before the caller reads it.
        host.frames(2);
        return host;
    }

    /** From the main menu or a story stage card, plays into the story stage after count wins. */
    void story(int count) {
        if (screenName().equals("MenuScreen")) {
            press(SELECT);
        }
        enter("StatsScreen", "count", count);
    }

    /** From a stage card, with the counter set, through the game's help and the ready screen. */
    void enter(String card, String counter, int value) {
        waitFor(card);
        setUtil(counter, Integer.valueOf(value));
        press(SELECT);
        waitFor("CartoonHelpScreen");
        press(SOFT_LEFT);
        waitFor("StartScreen");
        press(SELECT);
        waitFor("HudPanel");
    }

    /** From the main menu, steps to the item and opens it. */
    void open(int item) {
        // The menu wraps over items 0 to 7. Any other item never matches and this loops forever.
        for (int i = getInt(screen(), "selected"); i != item; i = getInt(screen(), "selected")) {
            press(RIGHT);
        }
        press(SELECT);
    }

    /** Hides the game behind another displayable and shows it again, as the host does. */
    void hide() {
        // Showing another displayable hides the canvas, so its screen gets hideNotify.
        display().setCurrent(new javax.microedition.lcdui.Form("other"));
        frames(1);
        display().setCurrent((javax.microedition.lcdui.Displayable) canvas);
        frames(2);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** A key pressed and released through the host, then two frames for the game to see it. */
    void press(int key) {
        display().keyPressed(key);
        display().keyReleased(key);
        // Both key events go in before the frames run, so the game has handled the key before the
        // caller reads its state.
        frames(2);
    }

    /**
     * Holds a key over several frames, as Play needs for moving. up must release it.
     */
    void down(int key) {
        display().keyPressed(key);
    }

    void up(int key) {
        display().keyReleased(key);
    }

    int frame() {
        return ((Integer) get(canvas, "frameCounter")).intValue();
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Waits for the counter to change, not for one step, so more than one frame may pass.
            // After 5 seconds it returns quietly, and callers then fail on the state they check.
            int start = frame();
            long end = System.currentTimeMillis() + 5000;
            while (frame() == start) {
                if (System.currentTimeMillis() > end) {
                    return;
                }
                sleep(5);
            }
        }
    }

    /** The colour the host's display shows at x, y (0xRRGGBB). */
    static int pixel(int x, int y) {
        EmulatorContext context = (EmulatorContext) get(DeviceFactory.getDevice().getDeviceDisplay(), "context");
        int[] rgb = new int[1];
        context.getDisplayComponent().getDisplayImage().getRGB(rgb, 0, 1, x, y, 1, 1);
        // The mask drops the alpha byte.
        return rgb[0] & 0xffffff;
    }

    Object screen() {
        return get(canvas, "screen");
    }

    String screenName() {
        Object s = screen();
        // Example: "unnamed.MenuScreen" gives "MenuScreen". No screen gives "".
        return s == null ? "" : s.getClass().getName().replaceAll(".*\\.", "");
    }

    /** Runs frames until the canvas shows the named screen; fails after a minute. */
    void waitFor(String name) {
        for (int i = 0; i < 1200 && !screenName().equals(name); i++) {
            frames(1);
        }
        if (!screenName().equals(name)) {
            throw new AssertionError("expected " + name + ", shows " + screenName());
        }
    }

    Class type(String name) {
        try {
            // Game classes must come through the MIDlet's loader. A class of the same name from
            // the test's own loader is a different class, with statics that are not the game's.
            return midlet.getClass().getClassLoader().loadClass(name);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    Object util(String field) {
        return getStatic(type("unnamed.GameUtil"), field);
    }

    int utilInt(String field) {
        return ((Integer) util(field)).intValue();
    }

    void setUtil(String field, Object value) {
        try {
            // getField finds public fields only. An Integer is unboxed into an int field.
            type("unnamed.GameUtil").getField(field).set(null, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static Object getStatic(Class type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static Field field(Object target, String name) {
        // Walks up the superclasses. The first match wins, so a subclass field hides one of the
        // same name above it.
        for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new RuntimeException("no field " + name + " in " + target.getClass());
    }

    static Object get(Object target, String name) {
        try {
            return field(target, name).get(target);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    static int getInt(Object target, String name) {
        return ((Number) get(target, name)).intValue();
    }

    static boolean is(Object target, String name) {
        return ((Boolean) get(target, name)).booleanValue();
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** The field holding an object of the given class, whatever the field is named. */
    static Object fieldOfType(Object target, String className) {
        // Searches the object's own class only, not its superclasses. With two fields of that
        // type, which one comes first is not fixed.
        Field[] fields = target.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getType().getName().equals(className)) {
                return get(target, fields[i].getName());
            }
        }
        throw new RuntimeException("no " + className + " in " + target.getClass());
    }

    /** Calls the named method (by name and argument count) of an object or class of the host's. */
    static Object call(Object target, String name, Object[] args) {
        Class type = target instanceof Class ? (Class) target : target.getClass();
        java.lang.reflect.Method[] methods = type.getMethods();
        for (int i = 0; i < methods.length; i++) {
            // Matches on name and argument count only, so overloads with the same count are not
            // told apart. Only public methods are found.
            if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == args.length) {
                try {
                    return methods[i].invoke(target instanceof Class ? null : target, args);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new RuntimeException("no method " + name + " in " + type);
    }

    /** A new object of the host's class, built by the constructor taking these arguments. */
    Object make(String className, Object[] args) {
        java.lang.reflect.Constructor[] constructors = type(className).getConstructors();
        for (int i = 0; i < constructors.length; i++) {
            try {
                return constructors[i].newInstance(args);
            } catch (IllegalArgumentException e) {
                // another constructor takes these arguments
            } catch (Exception e) {
                // Anything else, such as an exception thrown inside the constructor, is passed on.
                throw new RuntimeException(e);
            }
        }
        throw new RuntimeException("no constructor of " + className);
    }
}
