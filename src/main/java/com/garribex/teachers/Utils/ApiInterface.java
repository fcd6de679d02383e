/*
 * Declares each HTTP call as a Retrofit method: the annotation gives the verb and a path relative
 * to the instance's base URL, and each parameter becomes a header, query parameter, form field or
 * multipart part. Retrofit builds the implementation through create, and each returned Call runs
 * once, synchronously with execute or asynchronously with enqueue; running it a second time throws
 * IllegalStateException, so a retry needs clone. Gson turns each reply body into the model type
 * named in the Call, while ResponseBody hands over the raw bytes and JsonElement an untyped tree.
 * Only getschoollist, login and uploadfile leave out the Authorization header; every other call
 * sends both headers.
 */
package com.garribex.teachers.Utils;

import com.garribex.teachers.Models.Home.ModelHome;
import com.garribex.teachers.Models.ModelAppointments;
import com.garribex.teachers.Models.ModelEvents;
import com.garribex.teachers.Models.ModelGetClassBySectionID;
import com.garribex.teachers.Models.ModelGetExamsList;
import com.garribex.teachers.Models.ModelGetHomeWorkList;
import com.garribex.teachers.Models.ModelGetLeaveRequests;
import com.garribex.teachers.Models.ModelGetMeetingRequests;
import com.garribex.teachers.Models.ModelLeaveRequestAction;
import com.garribex.teachers.Models.ModelLogin;
import com.garribex.teachers.Models.ModelMarkAttendance;
import com.garribex.teachers.Models.ModelMeetings;
import com.garribex.teachers.Models.ModelMeetingsEvents;
import com.garribex.teachers.Models.ModelNewsfeed;
import com.garribex.teachers.Models.ModelNotices;
import com.garribex.teachers.Models.ModelOnlineClasses;
import com.garribex.teachers.Models.ModelOnlineExamByStudent;
import com.garribex.teachers.Models.ModelOnlineExams;
import com.garribex.teachers.Models.ModelPaySlipCalendar;
import com.garribex.teachers.Models.ModelPayslip;
import com.garribex.teachers.Models.ModelPostAttendance;
import com.garribex.teachers.Models.ModelRoutes;
import com.garribex.teachers.Models.ModelSelectSchool;
import com.garribex.teachers.Models.ModelStudents;
import com.garribex.teachers.Models.ModelTeacherLeavesStatus;
import com.garribex.teachers.Models.ModelUpdateProfile;
import com.garribex.teachers.Models.ModelgetNotifications;
import com.garribex.teachers.Models.Timetable.ModelTimeTable;
import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.JsonElement;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The school server's REST calls (the school list and the upload go to the base server). The API
 * key travels in the "X-API-KEY" header and the access token in the "Authorization" header.
 */
public interface ApiInterface {

    /**
     * Sends only the API key; Retrofit leaves a header out when its value is null, so a null key
     * sends the request without X-API-KEY.
     */
    @GET("schools")
    Call<ModelSelectSchool> getschoollist(@Header("X-API-KEY") String apiKey);

    /**
     * Sends email and password as a form-encoded body; Retrofit URL-encodes each value, and a null
     * field is left out of the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("login")
    Call<ModelLogin> login(@Header("X-API-KEY") String apiKey,
                           @Field("email") String email,
                           @Field("password") String password);

    /**
     * The token is sent exactly as given, so any prefix the server expects must already be part of
     * the string the caller passes.
     */
    @GET("home")
    Call<ModelHome> getHome(@Header("X-API-KEY") String apiKey,
                            @Header("Authorization") String token);

    /**
     * class_id goes into the query string; a null classId drops the parameter instead of sending
     * an empty value.
     */
    @GET("sections")
    Call<ModelGetClassBySectionID> getSectionsByClassId(@Header("X-API-KEY") String apiKey,
                                                        @Header("Authorization") String token,
                                                        @Query("class_id") String classId);

    /**
     * page is an int, so it is always sent; the total_pages in the reply lets the caller know how
     * many pages exist.
     */
    @GET("notifications")
    Call<ModelgetNotifications> getNotifications(@Header("X-API-KEY") String apiKey,
                                                 @Header("Authorization") String token,
                                                 @Query("page") int page);

    // type is a fixed number the caller passes (3 for a profile photo).
    @Multipart
    @POST("uploadfile")
    Call<ResponseBody> uploadfile(@Header("X-API-KEY") String apiKey,
                                  @Part("type") int type,
                                  @Part MultipartBody.Part file);

    // Argument order: email, phone, name, then the uploaded file name ("" keeps the photo).
    @FormUrlEncoded
    @POST("edit_profile")
    Call<ModelUpdateProfile> editProfile(@Header("X-API-KEY") String apiKey,
                                         @Header("Authorization") String token,
                                         @Field("email") String email,
                                         @Field("phone") String phone,
                                         @Field("name") String name,
                                         @Field("file_name") String fileName);

    /**
     * Shares the attendance path with postAttendance below; this GET reads the marks for one
     * class, section and date through query parameters, while the POST sends the same values as
     * form fields.
     */
    @GET("attendance")
    Call<ModelMarkAttendance> getAttendance(@Header("X-API-KEY") String apiKey,
                                            @Header("Authorization") String token,
                                            @Query("class_id") String classId,
                                            @Query("section_id") String sectionId,
                                            @Query("date") String date);

    // Each status argument is a comma-joined list of student ids, or "N/A".
    @FormUrlEncoded
    @POST("attendance")
    Call<ModelPostAttendance> postAttendance(@Header("X-API-KEY") String apiKey,
                                             @Header("Authorization") String token,
                                             @Field("class_id") String classId,
                                             @Field("section_id") String sectionId,
                                             @Field("date") String date,
                                             @Field("present") String present,
                                             @Field("absent") String absent,
                                             @Field("leave") String leave,
                                             @Field("holiday") String holiday,
                                             @Field("late") String late);

    // Argument order: token, date, class id, section id.
    @GET("homeworks")
    Call<ModelGetHomeWorkList> getHomeWorkLists(@Header("X-API-KEY") String apiKey,
                                                @Header("Authorization") String token,
                                                @Query("date") String date,
                                                @Query("class_id") String classId,
                                                @Query("section_id") String sectionId);

    /**
     * Shares the homeworks path with getHomeWorkLists; this POST sends the homework as form fields
     * and returns the raw ResponseBody, which the caller reads and must close.
     */
    @FormUrlEncoded
    @POST("homeworks")
    Call<ResponseBody> addHomework(@Header("X-API-KEY") String apiKey,
                                   @Header("Authorization") String token,
                                   @Field("class_id") String classId,
                                   @Field("section_id") String sectionId,
                                   @Field("subject") String subject,
                                   @Field("description") String description,
                                   @Field("homework_date") String homeworkDate,
                                   @Field("submission_date") String submissionDate);

    /**
     * Takes no page or filter, unlike getNewsfeed and getNotifications.
     */
    @GET("notices")
    Call<ModelNotices> getNotices(@Header("X-API-KEY") String apiKey,
                                  @Header("Authorization") String token);

    /**
     * Paged like getNotifications, with page as an int query parameter and total_pages in the
     * reply.
     */
    @GET("newsfeed")
    Call<ModelNewsfeed> getNewsfeed(@Header("X-API-KEY") String apiKey,
                                    @Header("Authorization") String token,
                                    @Query("page") int page);

    /**
     * Needs no query parameters; the two headers make up the whole request.
     */
    @GET("appointments")
    Call<ModelAppointments> getAppointments(@Header("X-API-KEY") String apiKey,
                                            @Header("Authorization") String token);

    /**
     * date is passed as a string in whatever format the caller builds; Retrofit does not check it.
     */
    @GET("calendar")
    Call<ModelMeetingsEvents> getMeetingsEvents(@Header("X-API-KEY") String apiKey,
                                                @Header("Authorization") String token,
                                                @Query("date") String date);

    // status is "today", "upcomming" or "previous".
    @GET("events")
    Call<ModelEvents> getEvents(@Header("X-API-KEY") String apiKey,
                                @Header("Authorization") String token,
                                @Query("status") String status);

    /**
     * Takes the same class_id and section_id query pair as getStudents and getLeaveRequests.
     */
    @GET("timetable")
    Call<ModelTimeTable> getTimetable(@Header("X-API-KEY") String apiKey,
                                      @Header("Authorization") String token,
                                      @Query("class_id") String classId,
                                      @Query("section_id") String sectionId);

    /**
     * class_id and section_id narrow the list; either one that is null is left out of the query
     * string.
     */
    @GET("students")
    Call<ModelStudents> getStudents(@Header("X-API-KEY") String apiKey,
                                    @Header("Authorization") String token,
                                    @Query("class_id") String classId,
                                    @Query("section_id") String sectionId);

    /**
     * Like getNotices and getAppointments, this takes only the key and token.
     */
    @GET("routes")
    Call<ModelRoutes> getRoutes(@Header("X-API-KEY") String apiKey,
                                @Header("Authorization") String token);

    /**
     * Filtered by class_id and section_id; leaveRequestAction below takes a leave_id and a status
     * in a form body.
     */
    @GET("leave_requests")
    Call<ModelGetLeaveRequests> getLeaveRequests(@Header("X-API-KEY") String apiKey,
                                                 @Header("Authorization") String token,
                                                 @Query("class_id") String classId,
                                                 @Query("section_id") String sectionId);

    // status is "2" to accept, "3" to decline.
    @FormUrlEncoded
    @POST("leave_request_action")
    Call<ModelLeaveRequestAction> leaveRequestAction(@Header("X-API-KEY") String apiKey,
                                                     @Header("Authorization") String token,
                                                     @Field("leave_id") String leaveId,
                                                     @Field("status") String status);

    // Argument order: reason, from date, to date, category id, then a flag the caller sets true.
    @FormUrlEncoded
    @POST("leaves")
    Call<ResponseBody> leaveRequest(@Header("X-API-KEY") String apiKey,
                                    @Header("Authorization") String token,
                                    @Field("reason") String reason,
                                    @Field("from_date") String fromDate,
                                    @Field("to_date") String toDate,
                                    @Field("leave_category_id") String categoryId,
                                    @Field("is_teacher") boolean isTeacher);

    /**
     * Returns the raw ResponseBody instead of a model, so the caller parses the categories itself
     * and must close the body after reading it.
     */
    @GET("leave_categories")
    Call<ResponseBody> getleavecategory(@Header("X-API-KEY") String apiKey,
                                        @Header("Authorization") String token);

    // status is "pending", "approved" or "rejected".
    @GET("leaves")
    Call<ModelTeacherLeavesStatus> getleavebystatus(@Header("X-API-KEY") String apiKey,
                                                    @Header("Authorization") String token,
                                                    @Query("status") String status);

    // status is "today", "upcomming", "pending" or "previous".
    @GET("meetings")
    Call<ModelMeetings> getMeetings(@Header("X-API-KEY") String apiKey,
                                    @Header("Authorization") String token,
                                    @Query("status") String status);

    /**
     * Takes only the key and token; unlike getMeetings it has no status filter.
     */
    @GET("meeting_requests")
    Call<ModelGetMeetingRequests> getMeetingRequests(@Header("X-API-KEY") String apiKey,
                                                     @Header("Authorization") String token);

    /**
     * The reply maps to ModelOnlineClasses, whose meeting_type and meeting_id fields share their
     * names with the form fields of setmeetinghosted.
     */
    @GET("online_classes")
    Call<ModelOnlineClasses> getOnlineClasses(@Header("X-API-KEY") String apiKey,
                                              @Header("Authorization") String token);

    /**
     * Returns a JsonElement, so Gson hands back the reply as an untyped tree that the caller walks
     * itself.
     */
    @FormUrlEncoded
    @POST("meeting_hosted")
    Call<JsonElement> setmeetinghosted(@Header("X-API-KEY") String apiKey,
                                       @Header("Authorization") String token,
                                       @Field("meeting_type") String meetingType,
                                       @Field("meeting_id") String meetingId);

    /**
     * Takes no exam id; the three calls after it each take one as the exam_id query parameter.
     */
    @GET("online_exams")
    Call<ModelGetExamsList> getExamsList(@Header("X-API-KEY") String apiKey,
                                         @Header("Authorization") String token);

    /**
     * Each Datum in the reply carries a student_id, the value getOnlineExamByStudentId takes
     * together with the same exam_id.
     */
    @GET("online_exam_students")
    Call<ModelOnlineExams> getOnlineExamsByID(@Header("X-API-KEY") String apiKey,
                                              @Header("Authorization") String token,
                                              @Query("exam_id") String examId);

    /**
     * Both exam_id and student_id are query parameters; the reply holds one StudentData, not a
     * list.
     */
    @GET("online_exam_student_result")
    Call<ModelOnlineExamByStudent> getOnlineExamByStudentId(@Header("X-API-KEY") String apiKey,
                                                            @Header("Authorization") String token,
                                                            @Query("exam_id") String examId,
                                                            @Query("student_id") String studentId);

    /**
     * Takes exam_id alone, with no student_id, unlike the call above.
     */
    @GET("online_exam_result")
    Call<PieChart> getonlineexamresult(@Header("X-API-KEY") String apiKey,
                                       @Header("Authorization") String token,
                                       @Query("exam_id") String examId);

    /**
     * The reply lists months, each with a status string; getpayslip below then takes a single
     * month.
     */
    @GET("payslip_calendar")
    Call<ModelPaySlipCalendar> getpayslipcalendar(@Header("X-API-KEY") String apiKey,
                                                  @Header("Authorization") String token);

    // month is "MM-yyyy".
    @GET("payslip")
    Call<ModelPayslip> getpayslip(@Header("X-API-KEY") String apiKey,
                                  @Header("Authorization") String token,
                                  @Query("month") String month);
}
