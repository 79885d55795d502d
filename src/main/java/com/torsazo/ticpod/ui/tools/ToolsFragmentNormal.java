/*
 * Same tabbed tools screen, inflated from a different layout resource.
 */
package com.torsazo.ticpod.ui.tools;

import mms.R;

public class ToolsFragmentNormal extends ToolsFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_tools_normal;
    }

}
