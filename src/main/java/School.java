/*
 * Keeps one school's state: counted library entries, the students seen so far with their held
 * copies, a shelf of copies waiting to go back into the library, pending reservations and a
 * purchase queue. Department calls doRequest for each request and, for borrows it cannot fill,
 * doReserve, doPurchase or doLendBook. Every third day it calls finishPurchase, which shelves new
 * copies, and then arrange, which fills reservations from the shelf before returning the rest to
 * the library.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Scanner;

public class School {
    private String name;
    private final HashMap<String, Student> students;
    private final HashMap<String, Book> library;
    /**
     * Copies waiting to be reshelved, each a Request carrying the book id: refused loans, returns,
     * purchases and copies sent home. They stay out of the library count until arrange.
     */
    private final ArrayList<Request> shelvedList;
    /**
     * Reservations in the order made, which is date order, so a student's entries for one date sit
     * together for reserveValid.
     */
    private final ArrayList<Request> reservations;
    /**
     * One id per accepted reservation of a book this library never held; repeats set how many
     * copies are bought.
     */
    private final ArrayList<String> purchaseList;
    /**
     * One-book slot for the last returned copy owned by another school; Department reads and
     * clears it after each request.
     */
    private Book outsideBook;

    public School() {
        this.students = new HashMap<>();
        this.library = new HashMap<>();
        this.shelvedList = new ArrayList<>();
        this.reservations = new ArrayList<>();
        this.purchaseList = new ArrayList<>();
    }

    public void init(Scanner sc) {
        this.name = sc.next();
        int n = sc.nextInt();
        for (int i = 0; i < n; i++) {
            Book book = new Book(sc);
            book.setBelonging(this.name);
            this.library.put(book.getId(), book);
        }
    }

    public String getName() {
        return this.name;
    }

    public void arrange(String date) {
        // Each reservation takes the first shelved copy with the same id; afterwards every
        // unmatched shelved copy goes back into the library.
        Iterator<Request> it = this.reservations.iterator();
        while (it.hasNext()) {
            Request reserved = it.next();
            Iterator<Request> it1 = this.shelvedList.iterator();
            while (it1.hasNext()) {
                Request borrowed = it1.next();
                if (borrowed.getBook().equals(reserved.getBook())) {
                    it.remove();
                    it1.remove();
                    // The student gets a fresh copy with no owner, so its later return is treated
                    // as this school's.
                    this.students.get(reserved.getStudentId()).addBook(new Book(borrowed.getBook()));
                    System.out.printf("%s ordering librarian lent %s-%s to %s%n", date, this.name,
                            reserved.getBook(), reserved.getStudentId());
                    System.out.printf("%s %s borrowed %s-%s from ordering librarian%n", date, reserved.getStudentId(),
                            this.name, reserved.getBook());
                    if (borrowed.getBookType() == 'B') {
                        // clearBReserve changes the list outside the outer iterator, so scanning
                        // restarts from the first reservation; entries already unmatched are just
                        // checked again against a shorter shelf.
                        clearBReserve(reserved.getStudentId());
                        it = this.reservations.iterator();
                    }
                    break;
                }
            }
        }
        Iterator<Request> it1 = this.shelvedList.iterator();
        while (it1.hasNext()) {
            Request borrowed = it1.next();
            it1.remove();
            // An existing entry gains one copy; a new id becomes a loanable entry with one copy,
            // so three unclaimed purchased copies end as a count of 3.
            addBook(borrowed.getBook(), 1);
        }
    }

    //execute user's request
    public boolean doRequest(Request request) {
        addStudent(request.getStudentId());
        String op = request.getAction();
        // Only a borrow can report failure; every other action, unknown ones included, counts as
        // done.
        if (op.equals("borrowed")) {
            return borrowBook(request);
        } else if (op.equals("smeared")) {
            smearBook(request);
        } else if (op.equals("lost")) {
            lostBook(request);
        } else if (op.equals("returned")) {
            returnBook(request);
        }
        return true;
    }

    public void doLendBook(String bookId) {
        // A loan to another school's student takes a copy off this count; it comes back through
        // the shelf after its return trip.
        this.library.get(bookId).gotBorrowed();
    }

    public void doAcceptBook(String bookId, String owner, String studentId) {
        // A null student means the book has come home: it is shelved like any returned copy.
        if (studentId == null) {
            this.shelvedList.add(new Request(bookId));
            return;
        }
        Book book = new Book(bookId);
        // The arriving copy keeps the lender as owner, so its return is routed back there.
        book.setBelonging(owner);
        this.students.get(studentId).addBook(book);
        if (book.getType() == 'B') {
            clearBReserve(studentId);
        }
    }

    public void doPurchase(String bookID) {
        this.purchaseList.add(bookID);
    }

    public void finishPurchase(String date) {
        while (!this.purchaseList.isEmpty()) {
            int cnt = 0;
            // Each round takes the first remaining id, removes all its repeats and shelves that
            // many copies but at least three: a queue of X, Y, X shelves three X, then three Y.
            String target = this.purchaseList.get(0);
            System.out.printf("%s %s-%s got purchased by purchasing department in %s%n", date, this.name, target,
                    this.name);
            Iterator<String> it = this.purchaseList.iterator();
            while (it.hasNext()) {
                String book = it.next();
                if (target.equals(book)) {
                    cnt++;
                    it.remove();
                }
            }
            if (cnt < 3) cnt = 3;
            for (int i = 0; i < cnt; i++) {
                this.shelvedList.add(new Request(target));
            }
        }
    }

    //students
    private void addStudent(String id) {
        if (this.students.containsKey(id)) return;
        Student student = new Student();
        this.students.put(id, student);
    }

    //books
    private void addBook(String book, int num) {
        // num is used only for a new entry; an existing one always grows by one.
        if (this.library.containsKey(book)) {
            this.library.get(book).gotReturned();
            return;
        }
        this.library.put(book, new Book(book, this.name, num));
    }

    private boolean hasBook(String bookId) {
        if (!this.library.containsKey(bookId)) return false;
        Book book = this.library.get(bookId);
        return !book.isEmpty();
    }

    public boolean canLend(String bookId) {
        return hasBook(bookId) && this.library.get(bookId).isLoanable();
    }

    public boolean canReserve(String bookId) {
        // True for any id ever held, even with no copies or not loanable, so Department buys only
        // ids this library never had.
        return this.library.containsKey(bookId);
    }

    //request
    private boolean borrowBook(Request request) {
        // Returns false after only the query lines when no copy is on hand; otherwise a copy
        // leaves the count even when the loan is refused, and the refused copy waits on the shelf
        // until the next arrange.
        String date = Calender.timeFormat(request.getDate());
        String id = request.getStudentId();
        String book = request.getBook();
        char bookType = request.getBook().charAt(0);
        System.out.printf("%s %s queried %s from self-service machine%n", date, id, book);
        System.out.printf("%s self-service machine provided information of %s%n", date, book);
        Student student = this.students.get(id);
        if (this.hasBook(book)) {
            if (bookType == 'B') {
                this.library.get(book).gotBorrowed();
                if (!student.hasBTypeBook()) {
                    System.out.printf("%s borrowing and returning librarian lent %s-%s to %s%n", date, this.name,
                            book, id);
                    System.out.printf("%s %s borrowed %s-%s from borrowing and returning librarian%n", date, id,
                            this.name, book);
                    clearBReserve(id);
                    student.addBook(new Book(book));
                } else {
                    this.shelvedList.add(request);
                    System.out.printf("%s borrowing and returning librarian refused lending %s-%s to %s%n", date,
                            this.name, book, id);
                }
            } else if (bookType == 'C') {
                this.library.get(book).gotBorrowed();
                // A C book is refused only when the student already holds a copy with that id.
                if (!student.hasCTypeBook(book)) {
                    System.out.printf("%s self-service machine lent %s-%s to %s%n", date, this.name, book, id);
                    System.out.printf("%s %s borrowed %s-%s from self-service machine%n", date, id, this.name, book);
                    student.addBook(new Book(book));
                } else {
                    this.shelvedList.add(request);
                    System.out.printf("%s self-service machine refused lending %s-%s to %s%n", date, this.name,
                            book, id);
                }
            }
            // Ids of other types take no copy and lend nothing, yet the request counts as done.
            return true;
        } else {
            return false;
        }
    }

    public boolean doReserve(Request request) {
        String id = request.getStudentId();
        String book = request.getBook();
        char bookType = request.getBook().charAt(0);
        Student student = this.students.get(id);
        // A reservation is accepted only for a B or C book the student could borrow now, and only
        // if reserveValid agrees.
        if (!((bookType == 'B' && !student.hasBTypeBook()) ||
                (bookType == 'C' && !student.hasCTypeBook(book))) || !reserveValid(id, book))
            return false;
        this.reservations.add(request);
        return true;
    }

    public void finishReserve(int date) {
        String time = Calender.timeFormat(date);
        for (Request request : this.reservations) {
            if (request.getDate() == date) {
                System.out.printf("%s %s ordered %s-%s from ordering librarian%n", time, request.getStudentId(),
                        this.name, request.getBook());
                System.out.printf("%s ordering librarian recorded %s's order of %s-%s%n", time, request.getStudentId(),
                        this.name, request.getBook());
            }
        }
    }

    private void returnBook(Request request) {
        String id = request.getStudentId();
        Book book = this.students.get(id).removeBook(request.getBook());
        String date = Calender.timeFormat(request.getDate());
        String belonging = book.getBelonging();
        if (belonging == null) {
            belonging = this.name;
        }
        // A smeared copy is fined before the return lines and repaired after them.
        if (book.isSmeared()) {
            System.out.printf("%s %s got punished by borrowing and returning librarian%n", date, id);
            System.out.printf("%s borrowing and returning librarian received %s's fine%n", date, id);
        }
        if (request.getBookType() == 'B') {
            System.out.printf("%s %s returned %s-%s to borrowing and returning librarian%n", date, id, belonging,
                    book.getId());
            System.out.printf("%s borrowing and returning librarian collected %s-%s from %s%n", date, belonging,
                    book.getId(), id);
        } else if (request.getBookType() == 'C') {
            System.out.printf("%s %s returned %s-%s to self-service machine%n", date, id, belonging, book.getId());
            System.out.printf("%s self-service machine collected %s-%s from %s%n", date, belonging, book.getId(), id);
        }
        if (book.isSmeared()) {
            System.out.printf("%s %s-%s got repaired by logistics division in %s%n", date, belonging, book.getId(),
                    this.name);
        }
        // A foreign copy is parked rather than shelved; Department empties the slot right after
        // this request.
        if (!belonging.equals(this.name)) {
            this.outsideBook = book;
            return;
        }
        this.shelvedList.add(request);
    }

    private void smearBook(Request request) {
        this.students.get(request.getStudentId()).setSmeared(request.getBook());
    }

    private void lostBook(Request request) {
        this.students.get(request.getStudentId()).removeBook(request.getBook());
        System.out.printf("%s %s got punished by borrowing and returning librarian%n",
                Calender.timeFormat(request.getDate()), request.getStudentId());
        System.out.printf("%s borrowing and returning librarian received %s's fine%n",
                Calender.timeFormat(request.getDate()), request.getStudentId());
    }

    private boolean reserveValid(String id, String book) {
        // Counts each run of this student's reservations sharing a date; a third entry in a run,
        // or an earlier reservation of the same id, refuses. Two entries dated 5 reach a count of
        // 2 and allow a third; three reach 3 and refuse.
        int sameDateCount = 0, predate = -1;
        for (Request reserved : this.reservations) {
            if (reserved.getStudentId().equals(id)) {
                if (reserved.getDate() != predate) {
                    predate = reserved.getDate();
                    sameDateCount = 0;
                }
                if (++sameDateCount >= 3) return false;
                if (reserved.getBook().equals(book)) return false;
            }
        }
        return true;
    }

    private void clearBReserve(String id) {
        this.reservations.removeIf(reserved -> reserved.getStudentId().equals(id) && reserved.getBookType() == 'B');
    }

    public boolean exchangeValid(String studentId, String bookId) {
        // Mirrors the borrow limits: a B book needs no held B book, a C book needs that id not
        // held, and other types pass.
        return ((bookId.charAt(0) != 'B') || !students.get(studentId).hasBTypeBook()) &&
                ((bookId.charAt(0) != 'C') || !students.get(studentId).hasCTypeBook(bookId));
    }


    public Book getOutsideBook() {
        Book ret = outsideBook;
        outsideBook = null;
        return ret;
    }
}
