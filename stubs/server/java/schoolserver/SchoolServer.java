// A stand-in for the school's server, written for this project's runs and tests (not the real server).
package schoolserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.Month;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Serves the school list and file upload at url(), every school API under url() + "s/&lt;id&gt;/",
 * files under url() + "files/&lt;name&gt;", from a seed whose "*_day" offsets become dates at load.
 */
public class SchoolServer {
    private static final int PAGE = 5;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private record Reply(int code, String type, byte[] body) { }

    private record Part(String filename, byte[] data) { }

    private static class School {
        JsonObject seed;
        final Map<String, Map<String, Integer>> attendance = new LinkedHashMap<>();
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, School> schools = new LinkedHashMap<>();
    private final Map<String, String[]> tokens = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> requests = new LinkedHashMap<>();
    private final List<String> hosted = new ArrayList<>();
    private final LocalDate today = LocalDate.now();
    private int uploads;

    private SchoolServer(int port, String seedJson) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        files.put("logo.png", png());
        files.put("homework.pdf", ("%PDF-1.1\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 100]>>endobj\n"
                + "trailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.ISO_8859_1));
        JsonObject seed = resolve(new JsonParser().parse(seedJson)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("schools")) {
            School s = new School();
            s.seed = e.getAsJsonObject();
            schools.put(str(s.seed, "id"), s);
        }
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    public static SchoolServer start(int port, String seedJson) throws IOException {
        SchoolServer server = new SchoolServer(port, seedJson);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Args: port (0 = any free one) and the seed file path. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String seed = new String(Files.readAllBytes(Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json")),
                StandardCharsets.UTF_8);
        System.out.println(start(port, seed).url());
    }

    // ---- accessors for tests ----

    /** Signs in as the app does and returns the new token, or null for wrong credentials. */
    public synchronized String issueToken(String email, String password) {
        for (School s : schools.values()) {
            JsonObject t = teacherByLogin(s, email, password);
            if (t != null) { return newToken(s, t); }
        }
        return null;
    }

    /** Posted attendance (student id to status 1-5) for a class, section and yyyy-MM-dd date. */
    public synchronized Map<String, Integer> attendanceFor(String classId, String sectionId, String date) {
        for (School s : schools.values()) {
            Map<String, Integer> m = s.attendance.get(classId + "|" + sectionId + "|" + date);
            if (m != null) { return new LinkedHashMap<>(m); }
        }
        return new LinkedHashMap<>();
    }

    /** A student leave's status: "pending", "approved" or "declined"; null if unknown. */
    public synchronized String leaveStatus(String leaveId) {
        for (School s : schools.values()) {
            JsonObject l = find(arr(s.seed, "student_leaves"), "leave_id", leaveId);
            if (l != null) { return str(l, "status"); }
        }
        return null;
    }

    /** The teacher's current record (name, phone, email, image as full URL, ...); null if unknown. */
    public synchronized JsonObject profile(String userId) {
        for (School s : schools.values()) {
            JsonObject t = find(arr(s.seed, "teachers"), "id", userId);
            if (t != null) { return t.deepCopy(); }
        }
        return null;
    }

    /** The teacher's leaves (leave_type, start_date, end_date, reason, apply_date, status). */
    public synchronized List<JsonObject> teacherLeaves(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (School s : schools.values()) {
            for (JsonObject l : objs(arr(s.seed, "teacher_leaves"))) {
                if (str(l, "teacher_id").equals(userId)) { out.add(l.deepCopy()); }
            }
        }
        return out;
    }

    /** Hosted online classes reported by meeting_hosted, as "meetingType:meetingId". */
    public synchronized List<String> hostedMeetings() {
        return new ArrayList<>(hosted);
    }

    /**
     * The last request's parameters (query, form fields, X-API-KEY, Authorization, _method) for a
     * path like "attendance" (any method) or "POST attendance"; null if none came.
     */
    public synchronized Map<String, String> lastRequest(String path) {
        return requests.get(path);
    }

    /** Bytes stored by uploadfile (or seed files) under a file name; null if unknown. */
    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            synchronized (this) {
                r = route(ex);
            }
        } catch (Exception e) {
            r = json(500, msg(500, "Server error: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.code(), r.body().length == 0 ? -1 : r.body().length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(r.body());
        }
    }

    private Reply route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] body = ex.getRequestBody().readAllBytes();
        String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        Map<String, Part> parts = new LinkedHashMap<>();
        if (ctype.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        } else if (ctype.startsWith("multipart/form-data")) {
            parseMultipart(body, ctype, p, parts);
        }
        String key = ex.getRequestHeaders().getFirst("X-API-KEY");
        String token = ex.getRequestHeaders().getFirst("Authorization");

        if (path.startsWith("files/") && method.equals("GET")) {
            byte[] f = files.get(path.substring(6));
            return f == null ? json(404, msg(404, "File not found")) : new Reply(200, mime(path), f);
        }
        String[] seg = path.split("/", 3);
        if (seg.length == 3 && seg[0].equals("s") && seg[2].startsWith("meet/")) {
            return meet(schools.get(seg[1]), seg[2].substring(5), p.getOrDefault("meetingID", ""));
        }
        String api = seg.length == 3 && seg[0].equals("s") ? seg[2] : path;
        p.put("_method", method);
        p.put("X-API-KEY", String.valueOf(key));
        p.put("Authorization", String.valueOf(token));
        requests.put(api, p);
        requests.put(method + " " + api, p);
        if (key == null || key.isEmpty()) { return json(401, msg(401, "Invalid API key")); }
        if (path.equals("schools") && method.equals("GET")) { return json(200, schoolList()); }
        if (path.equals("uploadfile") && method.equals("POST")) { return upload(parts.get("file")); }
        School s = seg.length == 3 && seg[0].equals("s") ? schools.get(seg[1]) : null;
        if (s == null) { return json(404, msg(404, "Not found")); }
        if (api.equals("login") && method.equals("POST")) { return json(200, login(s, p)); }
        String[] owner = token == null ? null : tokens.get(token);
        if (owner == null || !owner[0].equals(str(s.seed, "id"))) {
            return json(401, msg(401, "Unauthorized: invalid or missing token"));
        }
        JsonObject me = find(arr(s.seed, "teachers"), "id", owner[1]);
        JsonObject out = api(s, me, method + " " + api, p);
        return out == null ? json(404, msg(404, "Not found")) : json(200, out);
    }

    private JsonObject api(School s, JsonObject me, String call, Map<String, String> p) {
        String cls = p.getOrDefault("class_id", "");
        String sec = p.getOrDefault("section_id", "");
        String date = p.getOrDefault("date", "");
        String status = p.getOrDefault("status", "");
        String t = today.toString();
        switch (call) {
            case "GET home": {
                JsonArray classes = new JsonArray();
                for (JsonElement id : arr(me, "class_ids")) {
                    classes.add(pick(find(arr(s.seed, "classes"), "id", id.getAsString()), "id", "class_name"));
                }
                return ok(obj("home", arr(s.seed, "modules"), "school", obj("school_name", str(s.seed, "school_name"),
                        "school_logo", str(s.seed, "logo")), "data_teacher_classes", classes));
            }
            case "GET sections": {
                JsonObject c = find(arr(s.seed, "classes"), "id", cls);
                return list(c == null ? new JsonArray() : arr(c, "sections"));
            }
            case "GET notifications":
                return page(arr(s.seed, "notifications"), p, "title", "message", "date");
            case "GET newsfeed":
                return page(arr(s.seed, "news"), p, "title", "date", "description", "image");
            case "POST edit_profile": {
                if (p.getOrDefault("name", "").isEmpty() || p.getOrDefault("email", "").isEmpty()) {
                    return msg(400, "Name and e-mail are required");
                }
                me.addProperty("name", p.get("name"));
                me.addProperty("email", p.get("email"));
                me.addProperty("phone", p.getOrDefault("phone", ""));
                if (!p.getOrDefault("file_name", "").isEmpty()) {
                    me.addProperty("image", url() + "files/" + p.get("file_name"));
                }
                return put(msg(200, "Profile updated successfully"), "data",
                        pick(me, "name", "email", "phone", "image"));
            }
            case "GET attendance": {
                Map<String, Integer> marks = s.attendance.getOrDefault(cls + "|" + sec + "|" + date, Map.of());
                JsonArray out = new JsonArray();
                for (JsonObject st : byClass(arr(s.seed, "students"), cls, sec)) {
                    out.add(put(pick(st, "first_name", "last_name", "roll_no", "student_id=id"), "status_other",
                            onLeave(s, str(st, "id"), date) ? "Leave" : "", "attendance_status",
                            marks.getOrDefault(str(st, "id"), 0)));
                }
                return list(out);
            }
            case "POST attendance": {
                if (cls.isEmpty() || sec.isEmpty() || date.isEmpty()) {
                    return msg(400, "class_id, section_id and date are required");
                }
                Map<String, Integer> marks = new LinkedHashMap<>();
                String[] names = {"present", "absent", "leave", "holiday", "late"};
                for (int i = 0; i < names.length; i++) {
                    for (String id : p.getOrDefault(names[i], "N/A").split(",")) {
                        if (!id.trim().isEmpty() && !id.trim().equals("N/A")) { marks.put(id.trim(), i + 1); }
                    }
                }
                s.attendance.put(cls + "|" + sec + "|" + date, marks);
                return msg(200, "Attendance saved successfully");
            }
            case "GET homeworks": {
                JsonArray out = new JsonArray();
                for (JsonObject h : byClass(arr(s.seed, "homeworks"), cls, sec)) {
                    if (str(h, "homework_date").equals(date)) {
                        out.add(pick(h, "subject_name", "create_date", "date_of_homework=homework_date",
                                "date_of_submission=submission_date", "description", "documentlink"));
                    }
                }
                return list(out);
            }
            case "POST homeworks": {
                String[] need = {"class_id", "section_id", "subject", "description", "homework_date",
                    "submission_date"};
                for (String n : need) {
                    if (p.getOrDefault(n, "").isEmpty()) { return msg("400", "Please fill all the fields"); }
                }
                JsonObject h = obj("create_date", t, "documentlink", "");
                for (String n : need) { h.addProperty(n.equals("subject") ? "subject_name" : n, p.get(n)); }
                arr(s.seed, "homeworks").add(h);
                return msg("200", "Homework added successfully");
            }
            case "GET notices":
                return list(picks(arr(s.seed, "notices"), "title", "description", "date"));
            case "GET appointments": // "time" carries the end date: the app shows it as "End Date"
                return list(picks(arr(s.seed, "appointments"), "title", "description", "date", "time=end_date"));
            case "GET meeting_requests":
                return list(picks(arr(s.seed, "meeting_requests"), "name", "title", "description", "date", "time"));
            case "GET routes":
                return list(picks(arr(s.seed, "routes"), "route_name", "vehicle_no", "driver_name", "driver_phone"));
            case "GET calendar": {
                JsonArray ev = new JsonArray();
                for (JsonObject e : objs(arr(s.seed, "events"))) {
                    if (str(e, "start_date").compareTo(date) <= 0 && str(e, "end_date").compareTo(date) >= 0) {
                        ev.add(pick(e, "event_title", "event_description", "start_date", "end_date"));
                    }
                }
                JsonArray mt = new JsonArray();
                for (JsonObject m : objs(arr(s.seed, "meetings"))) {
                    if (str(m, "date").equals(date)) {
                        mt.add(pick(m, "title", "description", "date", "time", "place"));
                    }
                }
                return ok(obj("events", ev, "meetings", mt));
            }
            case "GET events": {
                JsonArray out = new JsonArray();
                for (JsonObject e : objs(arr(s.seed, "events"))) {
                    String st = str(e, "start_date").compareTo(t) > 0 ? "upcomming"
                            : str(e, "end_date").compareTo(t) < 0 ? "previous" : "today";
                    if (st.equals(status)) {
                        out.add(put(pick(e, "event_title", "event_description", "start_date", "end_date"),
                                "event_file", picks(arr(e, "event_file"), "document_file", "file_type")));
                    }
                }
                return list(out);
            }
            case "GET meetings": {
                JsonArray out = new JsonArray();
                for (JsonObject m : objs(arr(s.seed, "meetings"))) {
                    int c = str(m, "date").compareTo(t);
                    String st = str(m, "status").equals("pending") ? "pending"
                            : c > 0 ? "upcomming" : c < 0 ? "previous" : "today";
                    if (st.equals(status)) { out.add(pick(m, "title", "description", "date", "time", "place")); }
                }
                return list(out);
            }
            case "GET timetable":
                return list(picks(byClass(arr(s.seed, "timetable"), cls, sec), "subject_name", "status", "start_time",
                        "end_time", "room_no"));
            case "GET students":
                return list(picks(byClass(arr(s.seed, "students"), cls, sec), "first_name", "last_name", "roll_no"));
            case "GET leave_requests": {
                JsonArray out = new JsonArray();
                for (JsonObject l : objs(arr(s.seed, "student_leaves"))) {
                    JsonObject st = find(arr(s.seed, "students"), "id", str(l, "student_id"));
                    if (st != null && str(l, "status").equals("pending") && str(st, "class_id").equals(cls)
                            && str(st, "section_id").equals(sec)) {
                        out.add(put(pick(l, "leave_id", "apply_date", "start_date", "end_date", "reason"),
                                "first_name", str(st, "first_name"), "last_name", str(st, "last_name"),
                                "class_name", className(s, cls), "section_name", sectionName(s, cls, sec)));
                    }
                }
                return list(out);
            }
            case "POST leave_request_action": {
                JsonObject l = find(arr(s.seed, "student_leaves"), "leave_id", p.getOrDefault("leave_id", ""));
                if (l == null || !(status.equals("2") || status.equals("3"))) {
                    return msg(400, "Invalid leave request or status");
                }
                l.addProperty("status", status.equals("2") ? "approved" : "declined");
                return msg(200, status.equals("2") ? "Leave request approved" : "Leave request declined");
            }
            case "GET leave_categories":
                return ok(arr(s.seed, "leave_categories"));
            case "POST leaves": {
                JsonObject c = find(arr(s.seed, "leave_categories"), "id", p.getOrDefault("leave_category_id", ""));
                String from = p.getOrDefault("from_date", "");
                String to = p.getOrDefault("to_date", "");
                if (c == null || from.isEmpty() || to.isEmpty() || p.getOrDefault("reason", "").isEmpty()) {
                    return msg("400", "Please fill all the fields");
                }
                if (from.compareTo(to) > 0) { return msg("400", "The end date is before the start date"); }
                arr(s.seed, "teacher_leaves").add(obj("teacher_id", str(me, "id"), "leave_type", str(c, "name"),
                        "start_date", from, "end_date", to, "reason", p.get("reason"), "apply_date", t,
                        "status", "pending"));
                return msg("200", "Leave request submitted successfully");
            }
            case "GET leaves": {
                JsonArray out = new JsonArray();
                for (JsonObject l : objs(arr(s.seed, "teacher_leaves"))) {
                    if (str(l, "teacher_id").equals(str(me, "id")) && str(l, "status").equals(status)) {
                        out.add(pick(l, "leave_type", "start_date", "end_date", "reason", "apply_date"));
                    }
                }
                return list(out);
            }
            case "GET online_classes": {
                JsonArray out = new JsonArray();
                String base = url() + "s/" + str(s.seed, "id") + "/meet/";
                DateTimeFormatter dmy = DateTimeFormatter.ofPattern("dd-MM-yyyy");
                for (JsonObject c : objs(arr(s.seed, "online_classes"))) {
                    JsonObject o = pick(c, "subject_name", "description", "start_time", "end_time", "meeting_type",
                            "meeting_id");
                    boolean own = str(c, "meeting_type").equals("ooocon");
                    String q = "?meetingID=" + str(c, "meeting_id");
                    out.add(put(o, "startdate", LocalDate.parse(str(c, "start_date")).format(dmy),
                            "enddate", LocalDate.parse(str(c, "end_date")).format(dmy), "platform", str(s.seed, "logo"),
                            "create_link", own ? base + "create" + q : "", "join_link", own ? base + "join" + q : "",
                            "class_online_link", base + "room" + q));
                }
                return list(out);
            }
            case "POST meeting_hosted":
                hosted.add(p.getOrDefault("meeting_type", "") + ":" + p.getOrDefault("meeting_id", ""));
                return msg(200, "Meeting hosted");
            case "GET online_exams": {
                JsonArray out = new JsonArray();
                for (JsonObject e : objs(arr(s.seed, "online_exams"))) {
                    out.add(put(pick(e, "online_exam_id", "exam_name", "subject_name", "pass_value",
                            "created_at=created_date", "description"), "class_name", className(s, str(e, "class_id")),
                            "section_name", sectionName(s, str(e, "class_id"), str(e, "section_id"))));
                }
                return list(out);
            }
            case "GET online_exam_students": {
                JsonObject e = find(arr(s.seed, "online_exams"), "online_exam_id", p.getOrDefault("exam_id", ""));
                JsonArray out = new JsonArray();
                if (e != null) {
                    for (JsonObject st : byClass(arr(s.seed, "students"), str(e, "class_id"), str(e, "section_id"))) {
                        out.add(put(pick(st, "student_id=id", "gender"), "online_exam_id", str(e, "online_exam_id"),
                                "student_name", str(st, "first_name") + " " + str(st, "last_name"),
                                "examclass", className(s, str(e, "class_id")), "status",
                                find(arr(e, "results"), "student_id", str(st, "id")) != null ? "Taken" : "Pending"));
                    }
                }
                return list(out);
            }
            case "GET online_exam_student_result": {
                JsonObject e = find(arr(s.seed, "online_exams"), "online_exam_id", p.getOrDefault("exam_id", ""));
                String sid = p.getOrDefault("student_id", "");
                JsonObject res = e == null ? null : find(arr(e, "results"), "student_id", sid);
                JsonObject st = find(arr(s.seed, "students"), "id", sid);
                if (res == null || st == null) { return msg(404, "This student has not taken the exam"); }
                JsonObject o = pick(res, "total_question", "total_answered", "total_marks", "total_obtained_marks",
                        "marks_obtained=total_obtained_marks");
                double pct = 100.0 * Double.parseDouble(str(res, "total_obtained_marks"))
                        / Double.parseDouble(str(res, "total_marks"));
                return ok(put(o, "student_name", str(st, "first_name") + " " + str(st, "last_name"),
                        "picture", str(st, "picture"), "studentclass", className(s, str(st, "class_id")),
                        "section", sectionName(s, str(st, "class_id"), str(st, "section_id")),
                        "roll", str(st, "roll_no"),
                        "register_no", str(st, "register_no"), "pass_value", str(e, "pass_value"),
                        "total_percentage_obtained", String.format(Locale.US, "%.2f", pct),
                        "exam_status", pct >= Double.parseDouble(str(e, "pass_value")) ? "Pass" : "Fail"));
            }
            case "GET online_exam_result": {
                JsonObject e = find(arr(s.seed, "online_exams"), "online_exam_id", p.getOrDefault("exam_id", ""));
                if (e == null) { return msg(404, "Exam not found"); }
                return ok(obj("students", byClass(arr(s.seed, "students"), str(e, "class_id"),
                        str(e, "section_id")).size(),
                        "taken", arr(e, "results").size()));
            }
            case "GET payslip_calendar": {
                JsonArray out = new JsonArray();
                for (int m = 1; m <= 12; m++) {
                    out.add(obj("month", monthName(m),
                            "status_other", m <= today.getMonthValue() ? "payed" : "upcoming"));
                }
                return ok(out);
            }
            case "GET payslip": {
                String[] my = p.getOrDefault("month", "").split("-");
                int m = my.length == 2 && my[0].matches("\\d{1,2}") ? Integer.parseInt(my[0]) : 0;
                if (m < 1 || m > today.getMonthValue() || !my[1].equals(String.valueOf(today.getYear()))) {
                    return msg(404, "No payslip for this month");
                }
                JsonObject pay = pick(me, "staff_id", "staff_name=name", "designation_name", "grade", "department_name",
                        "mobileno=phone", "basic_salary", "total_allowance", "total_deduction", "net_salary");
                put(pay, "created_at", LocalDate.of(today.getYear(), m, 1).plusMonths(1).minusDays(1),
                        "month", monthName(m), "year", my[1]);
                for (String k : new String[]{"school_name", "school_email", "school_mobileno", "school_address"}) {
                    pay.addProperty(k, str(s.seed, k));
                }
                return ok(obj("payrolldata", pay, "bank_details", pick(me.getAsJsonObject("bank_details"), "bank_name",
                        "account_no", "holder_name", "bank_branch", "bank_address", "ifsc_code", "pan_card")));
            }
            default:
                return null;
        }
    }

    private JsonObject schoolList() {
        JsonArray out = new JsonArray();
        for (School s : schools.values()) {
            out.add(put(pick(s.seed, "school_name", "logo"), "base_url", url() + "s/" + str(s.seed, "id") + "/"));
        }
        return list(out);
    }

    private JsonObject login(School s, Map<String, String> p) {
        JsonObject t = teacherByLogin(s, p.getOrDefault("email", ""), p.getOrDefault("password", ""));
        if (t == null) { return msg(401, "Invalid email or password"); }
        return put(msg(200, "Login successful"), "data",
                put(pick(t, "user_id=id", "name", "phone", "email", "image"), "access_token", newToken(s, t)));
    }

    private Reply upload(Part file) {
        if (file == null || file.data().length == 0) { return json(400, msg("400", "No file was uploaded")); }
        String name = "upload_" + (++uploads) + "_" + file.filename().replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, file.data());
        return json(200, put(msg("200", "File uploaded successfully"), "data",
                obj("file_name", name, "file_url", url() + "files/" + name)));
    }

    /** The online-class links: "create" answers the XML return code, "join" and "room" a page. */
    private Reply meet(School s, String action, String meetingId) {
        JsonObject c = s == null ? null : find(arr(s.seed, "online_classes"), "meeting_id", meetingId);
        if (action.equals("create")) {
            boolean ok = c != null && (!c.has("active") || c.get("active").getAsBoolean());
            String xml = "<response><returncode>" + (ok ? "SUCCESS" : "FAILED") + "</returncode><meetingID>"
                    + meetingId + "</meetingID></response>";
            return new Reply(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
        }
        String html = "<html><body><h1>" + (c == null ? "Unknown class" : str(c, "subject_name"))
                + "</h1></body></html>";
        return new Reply(c == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- data helpers ----

    private JsonObject teacherByLogin(School s, String email, String password) {
        for (JsonObject t : objs(arr(s.seed, "teachers"))) {
            if (str(t, "email").equalsIgnoreCase(email.trim()) && str(t, "password").equals(password)) { return t; }
        }
        return null;
    }

    private String newToken(School s, JsonObject t) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new String[]{str(s.seed, "id"), str(t, "id")});
        return token;
    }

    private boolean onLeave(School s, String studentId, String date) {
        for (JsonObject l : objs(arr(s.seed, "student_leaves"))) {
            if (str(l, "student_id").equals(studentId) && str(l, "status").equals("approved")
                    && str(l, "start_date").compareTo(date) <= 0 && str(l, "end_date").compareTo(date) >= 0) {
                return true;
            }
        }
        return false;
    }

    private static String className(School s, String cls) {
        return str(find(arr(s.seed, "classes"), "id", cls), "class_name");
    }

    private static String sectionName(School s, String cls, String sec) {
        JsonObject c = find(arr(s.seed, "classes"), "id", cls);
        return c == null ? "" : str(find(arr(c, "sections"), "id", sec), "section_name");
    }

    private static String monthName(int m) {
        return Month.of(m).getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }

    private static List<JsonObject> byClass(JsonArray a, String cls, String sec) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : objs(a)) {
            if (str(o, "class_id").equals(cls) && str(o, "section_id").equals(sec)) { out.add(o); }
        }
        return out;
    }

    private static List<JsonObject> objs(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        a.forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    /** The array under key, created empty in o when missing. */
    private static JsonArray arr(JsonObject o, String key) {
        if (o == null) { return new JsonArray(); }
        if (!o.has(key) || !o.get(key).isJsonArray()) { o.add(key, new JsonArray()); }
        return o.getAsJsonArray(key);
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonObject o : objs(a)) {
            if (str(o, key).equals(value)) { return o; }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    /** Copies the keys ("out=in" renames) as strings, "" when missing; numbers and booleans stay as they are. */
    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            String[] kv = k.split("=", 2);
            String in = kv.length == 2 ? kv[1] : k;
            JsonElement v = src == null ? null : src.get(in);
            o.add(kv[0], v != null && v.isJsonPrimitive() && !v.getAsJsonPrimitive().isString()
                    ? v : new JsonPrimitive(str(src, in)));
        }
        return o;
    }

    private static JsonArray picks(Iterable<?> items, String... keys) {
        JsonArray out = new JsonArray();
        for (Object e : items) {
            out.add(pick(e instanceof JsonElement ? ((JsonElement) e).getAsJsonObject() : (JsonObject) e, keys));
        }
        return out;
    }

    private JsonObject page(JsonArray all, Map<String, String> p, String... keys) {
        String pg = p.getOrDefault("page", "1");
        int page = pg.matches("\\d{1,6}") ? Math.max(1, Integer.parseInt(pg)) : 1;
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) {
            out.add(pick(all.get(i).getAsJsonObject(), keys));
        }
        return put(list(out), "total_pages", (all.size() + PAGE - 1) / PAGE);
    }

    /** Adds key/value pairs to o: JSON elements and numbers as they are, anything else as its string. */
    private static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    /** {status, message}; an int status stays a number, a string one (the raw-read replies) a string. */
    private static JsonObject msg(Object status, String message) {
        return obj("status", status, "message", message);
    }

    private static JsonObject ok(JsonElement data) {
        return put(msg(200, "Success"), "data", data);
    }

    private static JsonObject list(JsonArray a) {
        return put(a.size() > 0 ? msg(200, "Success") : msg(404, "No record found"), "data", a);
    }

    private static Reply json(int code, JsonObject o) {
        return new Reply(code, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** Seed load: "day"/"x_day" offsets become "date"/"x_date" (yyyy-MM-dd), "@/name" a file URL. */
    private JsonElement resolve(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            e.getAsJsonArray().forEach(x -> out.add(resolve(x)));
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                String k = en.getKey();
                if ((k.equals("day") || k.endsWith("_day")) && en.getValue().isJsonPrimitive()) {
                    out.addProperty(k.substring(0, k.length() - 3) + "date",
                            today.plusDays(en.getValue().getAsLong()).toString());
                } else {
                    out.add(k, resolve(en.getValue()));
                }
            }
            return out;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("@/")) {
            return new JsonPrimitive(url() + "files/" + e.getAsString().substring(2));
        }
        return e;
    }

    // ---- request parsing ----

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) { return; }
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length == 2 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static void parseMultipart(byte[] body, String ctype, Map<String, String> p, Map<String, Part> parts) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ctype);
        if (!bm.find()) { return; }
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0) { break; }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1);
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (n.find()) {
                    if (f.find()) {
                        parts.put(n.group(1), new Part(f.group(1), data));
                    } else {
                        p.put(n.group(1), new String(data, StandardCharsets.UTF_8));
                    }
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) { continue outer; }
            }
            return i;
        }
        return -1;
    }

    private static String mime(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".pdf") ? "application/pdf" : "application/octet-stream";
    }

    /** An 8x8 PNG drawn in code: the seed's logo and sample pictures. */
    private static byte[] png() throws IOException {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                img.setRGB(x, y, (x + y) % 2 == 0 ? new Color(30, 110, 200).getRGB() : Color.WHITE.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
