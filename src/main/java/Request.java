/*
 * Holds one request line: the date token becomes a day index via Calender, the school id is the
 * student id's text before the first hyphen, and action and book follow. The book-only constructor
 * makes a bare shelf entry.
 */
import java.util.Scanner;

public class Request {
    private int date;
    private String studentId;
    private String schoolId;
    private String action;
    private String book;

    public Request(Scanner sc) {
        this.date = Calender.parseTime(sc.next());
        this.studentId = sc.next();
        this.schoolId = this.studentId.split("-")[0];
        this.action = sc.next();
        this.book = sc.next();
    }

    public Request(String book) {
        this.book = book;
    }

    public int getDate() {
        return this.date;
    }

    public String getSchoolId() {
        return this.schoolId;
    }

    public String getStudentId() {
        return this.studentId;
    }

    public String getAction() {
        return this.action;
    }

    public String getBook() {
        return this.book;
    }

    public char getBookType() {
        return this.book.charAt(0);
    }

}
