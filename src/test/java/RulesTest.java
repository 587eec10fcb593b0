/*
 * Checks limits visible in the printed logs: a daily cap and a duplicate rule on orders, how many
 * copies a purchase adds, one inter-school B transfer a day, and an order dropped once its student
 * borrows a B book. Each test filters the log by a keyword through LibraryTest.matching.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The limits on orders, purchases and loans that the jobs rest on.
 */
public class RulesTest {
    @Test
    void studentOrdersAtMostThreeBooksADayAndEachBookOnce() {
        // S1 holds only B-001, so every C request becomes an order. The repeated C-007 is recorded
        // once, and C-010, a fourth title that day, is not ordered.
        List<String> log = LibraryTest.run("1", "S1 1", "B-001 1 Y", "5",
                "[2023-01-02] S1-1 borrowed C-007",
                "[2023-01-02] S1-1 borrowed C-007",
                "[2023-01-02] S1-1 borrowed C-008",
                "[2023-01-02] S1-1 borrowed C-009",
                "[2023-01-02] S1-1 borrowed C-010");
        assertEquals(List.of(
                "[2023-01-02] S1-1 ordered S1-C-007 from ordering librarian",
                "[2023-01-02] S1-1 ordered S1-C-008 from ordering librarian",
                "[2023-01-02] S1-1 ordered S1-C-009 from ordering librarian"), LibraryTest.matching(log, " ordered "));
    }

    @Test
    void purchaseBuysThreeCopiesAndShelvesTheRest() {
        // B-009 is unknown, so S1-1 orders it on day 2. The day-4 purchase fills that order and
        // shelves two more copies, which S1-2 and S1-3 take on day 5, leaving S1-4 to order again.
        List<String> log = LibraryTest.run("1", "S1 1", "B-001 1 Y", "4",
                "[2023-01-02] S1-1 borrowed B-009",
                "[2023-01-05] S1-2 borrowed B-009",
                "[2023-01-05] S1-3 borrowed B-009",
                "[2023-01-05] S1-4 borrowed B-009");
        assertEquals(List.of(
                "[2023-01-04] ordering librarian lent S1-B-009 to S1-1",
                "[2023-01-05] borrowing and returning librarian lent S1-B-009 to S1-2",
                "[2023-01-05] borrowing and returning librarian lent S1-B-009 to S1-3"),
                LibraryTest.matching(log, " lent "));
        assertEquals(List.of(
                "[2023-01-02] S1-1 ordered S1-B-009 from ordering librarian",
                "[2023-01-05] S1-4 ordered S1-B-009 from ordering librarian"), LibraryTest.matching(log, " ordered "));
    }

    @Test
    void oneBBookADayComesFromAnotherSchool() {
        // Both titles exist only in S2, but only B-003 is transported that day.
        List<String> log = LibraryTest.run("2", "S1 1", "B-001 1 Y", "S2 2", "B-003 1 Y", "B-004 1 Y", "2",
                "[2023-01-02] S1-1 borrowed B-003",
                "[2023-01-02] S1-1 borrowed B-004");
        assertEquals(List.of("[2023-01-02] S2-B-003 got transported by purchasing department in S2"),
                LibraryTest.matching(log, "transported"));
    }

    @Test
    void borrowedBBookDropsTheStudentsBOrders() {
        // S1-1 asks for B-002 on day 2 while S1-2 has it, then borrows B-001 on day 3. On day 4
        // the returned B-002 goes to S1-3 from the shelf, not to S1-1 through the ordering
        // librarian.
        List<String> log = LibraryTest.run("1", "S1 2", "B-001 1 Y", "B-002 1 Y", "5",
                "[2023-01-01] S1-2 borrowed B-002",
                "[2023-01-02] S1-1 borrowed B-002",
                "[2023-01-02] S1-2 returned B-002",
                "[2023-01-03] S1-1 borrowed B-001",
                "[2023-01-04] S1-3 borrowed B-002");
        assertEquals(List.of(
                "[2023-01-01] borrowing and returning librarian lent S1-B-002 to S1-2",
                "[2023-01-03] borrowing and returning librarian lent S1-B-001 to S1-1",
                "[2023-01-04] borrowing and returning librarian lent S1-B-002 to S1-3"),
                LibraryTest.matching(log, " lent "));
    }
}
