// Replacement for a bean of the bundled location SDK (not served by any registry): a position fix,
// in millionths of a degree, its accuracy in metres and its time in milliseconds.
package pdomain;

public class LocInfo {

    public int lon;
    public int lat;
    public int accuracy;
    public long timestamp;
}
