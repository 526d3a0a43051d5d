package com.ixrelia.www.nativeapp.beans;

/**
 * Holder of the province and city picked on the profile page.
 */
public class AddressInfo {

    public static class DataEntity {

        private String provi;
        private String city;

        public String getProvi() {
            return provi;
        }

        public void setProvi(String provi) {
            this.provi = provi;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }
}
