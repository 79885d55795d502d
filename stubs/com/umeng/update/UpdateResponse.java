// Stand-in for the Umeng update SDK (not served by any registry): the details of an available
// update. The stand-in agent never finds one.
package com.umeng.update;

public class UpdateResponse {
}
