/*
 * Read-only list of ZTBNewsSet entries under data, null until set reflectively.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.ZTBNewsSet;
import java.util.List;

public class ZTBRequestContainer {

    private List<ZTBNewsSet> data;

    public List<ZTBNewsSet> getData() {
        return data;
    }
}
