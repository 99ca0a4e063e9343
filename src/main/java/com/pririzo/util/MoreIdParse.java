/*
 * Splits a comma-separated id list and hands the ids out in rotation.
 */
package com.pririzo.util;

public class MoreIdParse {
    private String stringIds;
    private String[] ids;
    private int index;

    public MoreIdParse(String stringIds) {
        this.stringIds = stringIds;
        parse();
    }

    private void parse() {
        this.ids = this.stringIds.split(",");
        this.index = 0;
    }

    public String getId() {
        // index is raised before use, so for "a,b,c" successive calls return b, c, a, b.
        return ids[(++index) % (ids.length)];
    }


}
