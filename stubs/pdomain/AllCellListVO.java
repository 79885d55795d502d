// Replacement for a bean of the bundled location SDK (not served by any registry): all the cells
// the phone sees, in groups of one radio type. Each cell is an int array: [0] the type, [1]
// registered (1 or 0), [2] signal level 0 to 4, then the type's codes (see putil.LocateUtil).
package pdomain;

import java.util.ArrayList;
import java.util.List;

public class AllCellListVO {

    private final List<List<int[]>> allCellLs = new ArrayList<>();

    public List<List<int[]>> getAllCellLs() {
        return allCellLs;
    }

    public boolean isEmpty() {
        for (List<int[]> group : allCellLs) {
            if (!group.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
