/*
 * Guards against runs that once crashed or lost a book: an unknown school, an empty request list,
 * and a copy that went to another school and came back. Each test drives the whole program through
 * LibraryTest.run and compares printed lines.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Runs that once crashed or lost a book.
 */
public class FaultTest {
    @Test
    void requestFromUnknownSchoolIsIgnored() {
        // S9 is not among the listed schools, so its request prints nothing. The day-one arranging
        // line still appears, and B-001 is still free for S1-1 the next day.
        List<String> log = LibraryTest.run("1", "S1 1", "B-001 1 Y", "2",
                "[2023-01-01] S9-1 borrowed B-001",
                "[2023-01-02] S1-1 borrowed B-001");
        assertEquals(List.of(
                "[2023-01-01] arranging librarian arranged all the books",
                "[2023-01-02] S1-1 queried B-001 from self-service machine",
                "[2023-01-02] self-service machine provided information of B-001",
                "[2023-01-02] borrowing and returning librarian lent S1-B-001 to S1-1",
                "[2023-01-02] S1-1 borrowed S1-B-001 from borrowing and returning librarian"), log);
    }

    @Test
    void noRequestsPrintNothing() {
        // With a request count of zero, not even the arranging line is printed.
        assertEquals(List.of(), LibraryTest.run("1", "S1 1", "B-001 1 Y", "0"));
    }

    @Test
    void bookLentToAnotherSchoolIsBackOnItsOwnersShelf() {
        List<String> log = LibraryTest.run("2", "S1 1", "B-001 1 Y", "S2 1", "B-003 1 Y", "3",
                "[2023-01-02] S1-3 borrowed B-003",
                "[2023-01-04] S1-3 returned B-003",
                "[2023-01-08] S2-1 borrowed B-003");
        // Only the tail is compared, so the earlier transport lines are not pinned. It shows S2-1
        // getting its own school's copy locally on day 8.
        assertEquals(List.of(
                "[2023-01-08] S2-1 queried B-003 from self-service machine",
                "[2023-01-08] self-service machine provided information of B-003",
                "[2023-01-08] borrowing and returning librarian lent S2-B-003 to S2-1",
                "[2023-01-08] S2-1 borrowed S2-B-003 from borrowing and returning librarian"),
                log.subList(log.size() - 4, log.size()));
    }
}
