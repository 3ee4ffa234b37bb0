/*
 * Location data whose only public way in is the nested Builder. The private constructor blocks
 * direct creation, and build copies the builder's latitude, longitude and direction into a fresh
 * instance.
 */
package com.garvoza.client.lib.mapapi.map;

/**
 * 定位数据，由Builder创建，EMap.setMyLocationData使用
 */
public class ELocationData {

    double latitude;
    double longitude;
    float speed;
    float direction;
    float accuracy;
    int satellitesNum;

    private ELocationData() {

    }

    public static class Builder {

        private double latitude;
        private double longitude;
        private float direction;

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        /**
         * 方向，以正北为基准顺时针的角度
         */
        public Builder direction(float direction) {
            this.direction = direction;
            return this;
        }

        /**
         * Each call makes a new object, so one Builder can produce several independent instances;
         * a value never set on the builder is 0.
         */
        public ELocationData build() {
            ELocationData data = new ELocationData();
            data.latitude = latitude;
            data.longitude = longitude;
            data.direction = direction;
            return data;
        }
    }
}
