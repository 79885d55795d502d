// Replacement for a type of the bundled location SDK (its client side is not in the tree and no
// registry serves it): the coordinate system of a result.
package com.evrovan.map.loc;

public enum Coord {
    SG
}
