package unnamed;

// The last decoded picture size
public class VideoSize {
    public int width;
    public int height;
}
