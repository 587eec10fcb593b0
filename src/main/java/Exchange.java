/**
 * Describes one book transfer between schools: host is the school that owns the book, receiver the
 * school it travels to, and studentId the borrower, or null for a copy going home. Department
 * prints a transfer as transported on the day it starts and as received the next morning, when it
 * is handed to the receiving school; the methods only read fields or print.
 */
public class Exchange {
    private String host;
    private String book;
    private String receiver;
    private String studentId;

    public Exchange(String host, String book, String receiver, String studentId) {
        this.host = host;
        this.book = book;
        this.receiver = receiver;
        this.studentId = studentId;
    }

    public void printReceive(String time) {
        System.out.printf("%s %s-%s got received by purchasing department in %s%n", time, host, book, receiver);
    }

    public void printReturn(String time) {
        System.out.printf("%s %s-%s got transported by purchasing department in %s%n", time, host, book, receiver);
    }

    public void printTransport(String time) {
        System.out.printf("%s %s-%s got transported by purchasing department in %s%n", time, host, book, host);
    }

    public String getBook() {
        return this.book;
    }

    public String getStudentId() {
        return this.studentId;
    }

    public String getReceiver() {
        return this.receiver;
    }

    public String getHost() {
        return this.host;
    }
}
