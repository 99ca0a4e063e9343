package com.meta.android.mpg.mix.model;

import java.util.List;

/**
 * What verification tells about the game: its id, whether the service is available, an update
 * on offer and the icons to preload.
 */
public class InitInfo {

    public String gameId;
    public boolean available;
    /**
     * Null unless the server sends one.
     */
    public UpdateInfo updateInfo;
    public List<IconInfo> icons;

    /**
     * A newer version of the game: where to get it, and whether the old one may still be played.
     */
    public static class UpdateInfo {
        public boolean update;
        public boolean force;
        public String url;
        public String message;

        /**
         * Only update is read. A forced update must also have update set to count.
         */
        public boolean needUpdate() {
            return update;
        }
    }
}
