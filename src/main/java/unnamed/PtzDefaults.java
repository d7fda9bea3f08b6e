package unnamed;

// PTZ speed sent with each PTZ command
public class PtzDefaults {
    public static int speed = 5;
}
