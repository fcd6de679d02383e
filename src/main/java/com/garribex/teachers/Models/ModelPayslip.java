/*
 * Holds one month's payslip reply as Gson reads it: the top-level data object nests two objects,
 * payrolldata with the staff, school and salary figures, and bank_details with the bank account
 * fields. Payrolldata and Bank_details are declared beside Data rather than inside it, yet Gson
 * still finds them through the declared types of Data's fields. Every key is matched to a field of
 * the same spelling, and every value is a string.
 */
package com.garribex.teachers.Models;

/**
 * The payslip of one month.
 */
public class ModelPayslip {
    private int status;
    private String message;
    /**
     * Null when the reply has no data key; calling getPayrolldata or getBank_details on it then
     * throws a NullPointerException.
     */
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Each nested object may be null on its own when its key is absent, independent of the
         * other.
         */
        private Payrolldata payrolldata;
        private Bank_details bank_details;

        public Payrolldata getPayrolldata() {
            return payrolldata;
        }

        public Bank_details getBank_details() {
            return bank_details;
        }
    }

    public static class Payrolldata {
        private String created_at;
        /**
         * month and year arrive here as separate strings, while the payslip request passes them
         * joined as one MM-yyyy value.
         */
        private String month;
        private String year;
        private String staff_id;
        private String staff_name;
        private String designation_name;
        private String grade;
        private String department_name;
        private String mobileno;
        private String school_name;
        private String school_email;
        private String school_mobileno;
        private String school_address;
        /**
         * The salary figures are strings as sent; any sum over basic_salary, total_allowance and
         * total_deduction needs them parsed first.
         */
        private String basic_salary;
        private String total_allowance;
        private String total_deduction;
        private String net_salary;

        public String getCreated_at() {
            return created_at;
        }

        public String getMonth() {
            return month;
        }

        public String getYear() {
            return year;
        }

        public String getStaff_id() {
            return staff_id;
        }

        public String getStaff_name() {
            return staff_name;
        }

        public String getDesignation_name() {
            return designation_name;
        }

        public String getGrade() {
            return grade;
        }

        public String getDepartment_name() {
            return department_name;
        }

        public String getMobileno() {
            return mobileno;
        }

        public String getSchool_name() {
            return school_name;
        }

        public String getSchool_email() {
            return school_email;
        }

        public String getSchool_mobileno() {
            return school_mobileno;
        }

        public String getSchool_address() {
            return school_address;
        }

        public String getBasic_salary() {
            return basic_salary;
        }

        public String getTotal_allowance() {
            return total_allowance;
        }

        public String getTotal_deduction() {
            return total_deduction;
        }

        public String getNet_salary() {
            return net_salary;
        }
    }

    public static class Bank_details {
        /**
         * The bank fields are read as strings too, so an account number keeps any leading zeros.
         */
        private String bank_name;
        private String account_no;
        private String holder_name;
        private String bank_branch;
        private String bank_address;
        private String ifsc_code;
        private String pan_card;

        public String getBank_name() {
            return bank_name;
        }

        public String getAccount_no() {
            return account_no;
        }

        public String getHolder_name() {
            return holder_name;
        }

        public String getBank_branch() {
            return bank_branch;
        }

        public String getBank_address() {
            return bank_address;
        }

        public String getIfsc_code() {
            return ifsc_code;
        }

        public String getPan_card() {
            return pan_card;
        }
    }
}
