/*
 * Only the nested Result leaves this object. IDPhotoSelectActivity drops the whole answer when
 * Result is null, and otherwise passes Result on to PreviewActivity. PreviewFragment pages through
 * url_preview and PrintPreviewFragment through url_print, and both treat a null list as empty.
 */
package com.cymezo.YicunIDPhoto.domain.bean;

import java.io.Serializable;
import java.util.List;

/** The answer to an uploaded picture: its check result and the pictures made from it. */
public class UploadResultBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * Serializable, unlike the outer class, because it travels as the result extra and as a
     * fragment argument.
     */
    public static class Result implements Serializable {
        private int check;
        private int is_print;
        private List<String> url_preview;
        private List<String> url_print;
        private String order_id;
        private String order_id_print;
        private String serial_number;

        public int getCheck() {
            return check;
        }

        public int getIs_print() {
            return is_print;
        }

        public List<String> getUrl_preview() {
            return url_preview;
        }

        public List<String> getUrl_print() {
            return url_print;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_id_print() {
            return order_id_print;
        }

        public String getSerial_number() {
            return serial_number;
        }
    }
}
