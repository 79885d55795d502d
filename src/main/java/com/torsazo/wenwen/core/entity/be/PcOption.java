/*
 * Holds the sort and filter options, starting as an empty list.
 */
package com.torsazo.wenwen.core.entity.be;

import java.util.ArrayList;
import java.util.List;

public class PcOption {
    public List<PcItemOption> options = new ArrayList<PcItemOption>();
}
