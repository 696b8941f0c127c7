/*
 * Read-only holder of a Message list named tips, null until set reflectively.
 */
package com.melratia.www.domain.response;

import com.melratia.www.domain.Message;
import java.util.List;

public class ParseInformationDetailResult {

    private List<Message> tips;

    public List<Message> getTips() {
        return tips;
    }
}
