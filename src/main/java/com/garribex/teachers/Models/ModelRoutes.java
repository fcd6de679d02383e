/*
 * Holds the transport routes reply as Gson reads it, with one Datum per route giving its name,
 * vehicle number, driver name and driver phone.
 */
package com.garribex.teachers.Models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The school's transport routes.
 */
public class ModelRoutes {
    private int status;
    private String message;
    private List<Datum> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {
        @SerializedName("route_name")
        private String routeName;
        @SerializedName("vehicle_no")
        private String vehicleNo;
        @SerializedName("driver_name")
        private String driverName;
        @SerializedName("driver_phone")
        private String driverPhone;

        public String getRouteName() {
            return routeName;
        }

        public String getVehicleNo() {
            return vehicleNo;
        }

        public String getDriverName() {
            return driverName;
        }

        public String getDriverPhone() {
            return driverPhone;
        }
    }
}
