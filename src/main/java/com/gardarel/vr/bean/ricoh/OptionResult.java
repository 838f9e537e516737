/*
 * Data holder whose only content is the public options field, a nested Option carrying an ISO
 * value, the list of supported ISO values and a white-balance string.
 */
package com.gardarel.vr.bean.ricoh;

import java.util.List;

public class OptionResult {
    /**
     * Non-static inner class, so an Option can only be created through an enclosing OptionResult
     * instance.
     */
    public class Option {
        private int iso;
        private List<Integer> isoSupport;
        private String whiteBalance;

        public int getIso() {
            return iso;
        }

        public void setIso(int iso) {
            this.iso = iso;
        }

        public List<Integer> getIsoSupport() {
            return isoSupport;
        }

        public void setIsoSupport(List<Integer> isoSupport) {
            this.isoSupport = isoSupport;
        }

        public String getWhiteBalance() {
            return whiteBalance;
        }

        public void setWhiteBalance(String whiteBalance) {
            this.whiteBalance = whiteBalance;
        }
    }

    /**
     * Public and unset by default, so it stays null until something assigns it.
     */
    public Option options;
}
