/*
 * Drives the whole program with scripted standard input and compares the log lines it prints. The
 * input gives the school count, then each school's name with a count of book lines of the form id,
 * copies and a Y or N mark, then a request count and one dated request per line. run redirects the
 * standard streams around Main.main and splits the output, and matching filters it by substring.
 * Each test asserts an exact log, a slice at known indices, or the filtered lines.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * One test a job: each feeds a small input through Main and reads the day log it prints.
 */
public class LibraryTest {
    /**
     * Runs Main on the given input lines and returns the printed lines.
     */
    static List<String> run(String... input) {
        // The real streams are kept so the finally block can restore them even if Main throws;
        // otherwise every later test would read and print through these buffers.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try {
            // Lines are joined with a newline, and no newline follows the last request.
            System.setIn(new ByteArrayInputStream(String.join("\n", input).getBytes(StandardCharsets.UTF_8)));
            // Autoflush pushes each println into the buffer, so nothing is left inside the
            // PrintStream when the buffer is read.
            System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
            Main.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        String text = buffer.toString(StandardCharsets.UTF_8);
        // Splitting an empty string yields one empty element, so the guard returns an empty list
        // instead. \R accepts both \n and \r\n endings.
        return text.isEmpty() ? List.of() : Arrays.asList(text.split("\\R"));
    }

    /**
     * Keeps the lines that contain part, in printed order. Callers pad words with spaces, as in "
     * lent ", so longer words such as lending do not match.
     */
    static List<String> matching(List<String> log, String part) {
        return log.stream().filter(line -> line.contains(part)).toList();
    }

    @Test
    void librarianLendsOneBBookAtATime() {
        // S1 holds one copy each of B-001 and B-002. After lending B-001, the librarian refuses
        // B-002 to the same student on the same day, and the arranging line opens day one.
        List<String> log = run("1", "S1 2", "B-001 1 Y", "B-002 1 Y", "2",
                "[2023-01-01] S1-1 borrowed B-001",
                "[2023-01-01] S1-1 borrowed B-002");
        assertEquals(List.of(
                "[2023-01-01] arranging librarian arranged all the books",
                "[2023-01-01] S1-1 queried B-001 from self-service machine",
                "[2023-01-01] self-service machine provided information of B-001",
                "[2023-01-01] borrowing and returning librarian lent S1-B-001 to S1-1",
                "[2023-01-01] S1-1 borrowed S1-B-001 from borrowing and returning librarian",
                "[2023-01-01] S1-1 queried B-002 from self-service machine",
                "[2023-01-01] self-service machine provided information of B-002",
                "[2023-01-01] borrowing and returning librarian refused lending S1-B-002 to S1-1"), log);
    }

    @Test
    void machineLendsOneCopyOfEachCBook() {
        // C-001 has two copies, yet the second request is refused. Indices 3 to 7 skip the
        // arranging line and the first query pair.
        List<String> log = run("1", "S1 1", "C-001 2 Y", "2",
                "[2023-01-02] S1-1 borrowed C-001",
                "[2023-01-02] S1-1 borrowed C-001");
        assertEquals(List.of(
                "[2023-01-02] self-service machine lent S1-C-001 to S1-1",
                "[2023-01-02] S1-1 borrowed S1-C-001 from self-service machine",
                "[2023-01-02] S1-1 queried C-001 from self-service machine",
                "[2023-01-02] self-service machine provided information of C-001",
                "[2023-01-02] self-service machine refused lending S1-C-001 to S1-1"), log.subList(3, 8));
    }

    @Test
    void returnsGoToLibrarianAndMachineAndSmearedCopiesAreFined() {
        // Day one fills indices 0 to 8: the arranging line plus four lines per borrow. The smear
        // prints nothing on its own. Day two shows the fine lines after the B-001 return, and a
        // repair line after the C-001 return.
        List<String> log = run("1", "S1 2", "B-001 1 Y", "C-001 1 Y", "5",
                "[2023-01-01] S1-1 borrowed B-001",
                "[2023-01-01] S1-1 borrowed C-001",
                "[2023-01-02] S1-1 smeared C-001",
                "[2023-01-02] S1-1 returned B-001",
                "[2023-01-02] S1-1 returned C-001");
        assertEquals(List.of(
                "[2023-01-02] S1-1 returned S1-B-001 to borrowing and returning librarian",
                "[2023-01-02] borrowing and returning librarian collected S1-B-001 from S1-1",
                "[2023-01-02] S1-1 got punished by borrowing and returning librarian",
                "[2023-01-02] borrowing and returning librarian received S1-1's fine",
                "[2023-01-02] S1-1 returned S1-C-001 to self-service machine",
                "[2023-01-02] self-service machine collected S1-C-001 from S1-1",
                "[2023-01-02] S1-C-001 got repaired by logistics division in S1"), log.subList(9, 16));
    }

    @Test
    void lostBookIsFinedThatDay() {
        // Indices 0 to 4 are day one. The loss prints no query lines and goes straight to the two
        // fine lines.
        List<String> log = run("1", "S1 1", "B-001 1 Y", "2",
                "[2023-01-01] S1-1 borrowed B-001",
                "[2023-01-02] S1-1 lost B-001");
        assertEquals(List.of(
                "[2023-01-02] S1-1 got punished by borrowing and returning librarian",
                "[2023-01-02] borrowing and returning librarian received S1-1's fine"), log.subList(5, 7));
    }

    @Test
    void missingBookIsOrderedAndUnknownBookIsPurchasedAtNextArrange() {
        // S1-2 finds the only B-001 lent out, and S1-3 asks for a title S1 never held. Both become
        // orders recorded the same day.
        List<String> log = run("1", "S1 1", "B-001 1 Y", "3",
                "[2023-01-01] S1-1 borrowed B-001",
                "[2023-01-02] S1-2 borrowed B-001",
                "[2023-01-02] S1-3 borrowed B-009");
        assertEquals(List.of(
                "[2023-01-02] S1-2 ordered S1-B-001 from ordering librarian",
                "[2023-01-02] ordering librarian recorded S1-2's order of S1-B-001",
                "[2023-01-02] S1-3 ordered S1-B-009 from ordering librarian",
                "[2023-01-02] ordering librarian recorded S1-3's order of S1-B-009"), log.subList(9, 13));
        // A separate run: the order for the unknown B-009, placed on day 2, is purchased on day 4
        // before arranging. The ordering librarian then hands it to S1-3.
        List<String> later = run("1", "S1 1", "B-001 1 Y", "2",
                "[2023-01-02] S1-3 borrowed B-009",
                "[2023-01-04] S1-1 borrowed B-001");
        assertEquals(List.of(
                "[2023-01-04] S1-B-009 got purchased by purchasing department in S1",
                "[2023-01-04] arranging librarian arranged all the books",
                "[2023-01-04] ordering librarian lent S1-B-009 to S1-3",
                "[2023-01-04] S1-3 borrowed S1-B-009 from ordering librarian"), later.subList(5, 9));
    }

    @Test
    void arrangingEveryThirdDayShelvesRefusedAndReturnedCopies() {
        // Arranging happens on days 1 and 4 only. S1-2 must order B-002 on day 2 because the copy
        // refused to S1-1 is not yet back on the shelf.
        List<String> log = run("1", "S1 2", "B-001 1 Y", "B-002 1 Y", "5",
                "[2023-01-01] S1-1 borrowed B-001",
                "[2023-01-01] S1-1 borrowed B-002",
                "[2023-01-02] S1-1 returned B-001",
                "[2023-01-02] S1-2 borrowed B-002",
                "[2023-01-04] S1-3 borrowed B-001");
        List<String> arranged = matching(log, "arranged");
        assertEquals(List.of(
                "[2023-01-01] arranging librarian arranged all the books",
                "[2023-01-04] arranging librarian arranged all the books"), arranged);
        assertTrue(log.contains("[2023-01-02] S1-2 ordered S1-B-002 from ordering librarian"));
        // Right after the day-4 arranging line, S1-2's order is filled first. Then the B-001
        // returned on day 2 is lent from the shelf to S1-3.
        int arrange = log.indexOf("[2023-01-04] arranging librarian arranged all the books");
        assertEquals(List.of(
                "[2023-01-04] ordering librarian lent S1-B-002 to S1-2",
                "[2023-01-04] S1-2 borrowed S1-B-002 from ordering librarian",
                "[2023-01-04] S1-3 queried B-001 from self-service machine",
                "[2023-01-04] self-service machine provided information of B-001",
                "[2023-01-04] borrowing and returning librarian lent S1-B-001 to S1-3"),
                log.subList(arrange + 1, arrange + 6));
    }

    @Test
    void loanBetweenSchoolsAndBackHome() {
        // S1 owns only B-001, while S2 owns B-003 and C-004, the latter marked N.
        List<String> log = run("2", "S1 1", "B-001 1 Y", "S2 2", "B-003 1 Y", "C-004 1 N", "4",
                "[2023-01-02] S1-1 borrowed B-003",
                "[2023-01-02] S1-2 borrowed C-004",
                "[2023-01-03] S1-1 returned B-003",
                "[2023-01-05] S2-1 borrowed C-004");
        // Every line naming S2-B-003: transported out on day 2, received and lent by the
        // purchasing department on day 3, returned and sent home the same day, and received in S2
        // on day 4.
        assertEquals(List.of(
                "[2023-01-02] S2-B-003 got transported by purchasing department in S2",
                "[2023-01-03] S2-B-003 got received by purchasing department in S1",
                "[2023-01-03] purchasing department lent S2-B-003 to S1-1",
                "[2023-01-03] S1-1 borrowed S2-B-003 from purchasing department",
                "[2023-01-03] S1-1 returned S2-B-003 to borrowing and returning librarian",
                "[2023-01-03] borrowing and returning librarian collected S2-B-003 from S1-1",
                "[2023-01-03] S2-B-003 got transported by purchasing department in S1",
                "[2023-01-04] S2-B-003 got received by purchasing department in S2"),
                matching(log, "S2-B-003"));
        // For C-004, marked N, S1-2 gets an order in its own school and no lend of S2's copy.
        assertTrue(log.contains("[2023-01-02] S1-2 ordered S1-C-004 from ordering librarian"));
        assertEquals(List.of(), matching(log, "S2-C-004 to S1-2"));
    }
}
