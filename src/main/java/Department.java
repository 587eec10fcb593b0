/*
 * Runs the simulation day by day from day 0 to the last request's date. Each day it delivers
 * transfers sent the day before, on every third day finishes purchases and rearranges shelves,
 * then handles requests up to today in two passes: the student's own school acts first, and
 * borrows it cannot fill are lent from another school, reserved or queued for purchase. Transfers
 * wait in exchanges and returns until printed and handed to School.doAcceptBook the next day.
 */
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Scanner;

public class Department {
    private final ArrayList<School> schools;
    /**
     * Both passes in serve stop at the first later-dated request, so the input must list requests
     * in ascending date order.
     */
    private final ArrayList<Request> requests;
    private final ArrayList<Exchange> exchanges;
    private final ArrayList<Exchange> returns;

    public Department() {
        this.schools = new ArrayList<>();
        this.requests = new ArrayList<>();
        this.exchanges = new ArrayList<>();
        this.returns = new ArrayList<>();
    }

    public void init(Scanner sc) {
        int t = sc.nextInt();
        for (int i = 0; i < t; i++) {
            School school = new School();
            school.init(sc);
            this.schools.add(school);
        }
        int n = sc.nextInt();
        for (int i = 0; i < n; i++) {
            Request request = new Request(sc);
            this.requests.add(request);
        }
    }

    public void serve() {
        // The last request's date ends the loop; with no requests there is nothing to print.
        if (this.requests.isEmpty()) return;
        int end = this.requests.get(this.requests.size() - 1).getDate();
        for (int date = 0; date <= end; date++) {
            String time = Calender.timeFormat(date);
            doExchange(time);
            // On days 0, 3, 6 and so on, purchases finish before arranging, so new copies are on
            // the shelf when reservations are matched.
            if (date % 3 == 0) {
                finishPurchase(time);
                System.out.printf("%s arranging librarian arranged all the books%n", time);
                doArrange(time);
            }
            Iterator<Request> it = this.requests.iterator();
            while (it.hasNext()) {
                Request request = it.next();
                if (request.getDate() > date) break;
                // False comes back only for a borrow the student's school has no copy of on hand;
                // that request stays for the second pass, and every other one is done.
                if (doRequest(request)) it.remove();
                // A returned copy owned by another school sits in its school's one-book slot;
                // reading it after each request clears the slot and queues the trip home, with the
                // owner as host and the returning school as receiver.
                School own = getSchool(request.getSchoolId());
                Book book = own == null ? null : own.getOutsideBook();
                if (book != null)
                    this.returns.add(new Exchange(book.getBelonging(), book.getId(), request.getSchoolId(), null));
            }
            Iterator<Request> it1 = this.requests.iterator();
            while (it1.hasNext()) {
                Request request = it1.next();
                if (request.getDate() > date) break;
                School school = searchBook(request.getBook());
                if (school == null) {
                    // With no lender, the student reserves at home; a purchase is queued only if
                    // the reservation is accepted and the home library has never held the id.
                    if (doReserve(request) && !getSchool(request.getSchoolId()).canReserve(request.getBook()))
                        doPurchase(request);
                } else if (getSchool(request.getSchoolId()).exchangeValid(request.getStudentId(), request.getBook())
                        && canExchange(request)) {
                    // Lending also requires that no transfer already made today to the same
                    // student breaks the B or C limit.
                    doLendBook(request, school);
                }
                // Every unfilled borrow leaves the list after this pass, whatever its outcome.
                it1.remove();
            }
            finishReserve(date);
            finishTransport(time);
            doReturnBook(time);
        }
    }

    //schools
    private School getSchool(String name) {
        for (School school : schools) {
            if (school.getName().equals(name)) return school;
        }
        return null;
    }

    //books
    private School searchBook(String bookId) {
        for (School school : this.schools) {
            if (school.canLend(bookId)) return school;
        }
        return null;
    }

    //requests
    private boolean doRequest(Request request) {
        School school = getSchool(request.getSchoolId());
        if (school == null) return true;
        return school.doRequest(request);
    }

    private void finishPurchase(String date) {
        for (School school : this.schools) {
            school.finishPurchase(date);
        }
    }

    private void finishReserve(int date) {
        for (School school : this.schools) {
            school.finishReserve(date);
        }
    }

    private void finishTransport(String date) {
        for (School school : this.schools) {
            // Output is grouped by host school in input order; the list holds only today's loans,
            // since doExchange empties it each morning and return trips are added after this.
            for (Exchange exchange : this.exchanges) {
                if (exchange.getHost().equals(school.getName())) {
                    exchange.printTransport(date);
                }
            }
        }
    }

    private void doArrange(String date) {
        for (School school : this.schools) {
            school.arrange(date);
        }
    }

    private boolean doReserve(Request request) {
        return getSchool(request.getSchoolId()).doReserve(request);
    }

    private void doPurchase(Request request) {
        getSchool(request.getSchoolId()).doPurchase(request.getBook());
    }

    private void doLendBook(Request request, School school) {
        school.doLendBook(request.getBook());
        this.exchanges.add(new Exchange(school.getName(), request.getBook(), request.getSchoolId(), request.getStudentId()));
    }

    private void doReturnBook(String date) {
        Iterator<Exchange> it = this.returns.iterator();
        while (it.hasNext()) {
            Exchange exchange = it.next();
            // The trip is printed today from the returning school; the new exchange, with the
            // owner as both host and receiver and no student, shelves the copy at the owner
            // tomorrow.
            exchange.printReturn(date);
            it.remove();
            this.exchanges.add(new Exchange(exchange.getHost(), exchange.getBook(), exchange.getHost(), null));
        }
    }

    private void doExchange(String date) {
        for (Exchange exchange : this.exchanges) {
            exchange.printReceive(date);
        }
        Iterator<Exchange> it = this.exchanges.iterator();
        while (it.hasNext()) {
            Exchange exchange = it.next();
            // With a student, the copy goes to them marked with the host as owner; without one, it
            // is shelved at the receiving school.
            getSchool(exchange.getReceiver()).doAcceptBook(exchange.getBook(), exchange.getHost(), exchange.getStudentId());
            if (exchange.getStudentId() != null) {
                System.out.printf("%s purchasing department lent %s-%s to %s%n", date, exchange.getHost(),
                        exchange.getBook(), exchange.getStudentId());
                System.out.printf("%s %s borrowed %s-%s from purchasing department%n", date, exchange.getStudentId(),
                        exchange.getHost(), exchange.getBook());
            }
            it.remove();
        }
    }

    private boolean canExchange(Request request) {
        for (Exchange exchange : this.exchanges) {
            if (exchange.getStudentId().equals(request.getStudentId())) {
                if ((request.getBook().charAt(0) == 'B') && (exchange.getBook().charAt(0) == 'B') ||
                        ((request.getBook().charAt(0) == 'C') && exchange.getBook().equals(request.getBook())))
                    return false;
            }
        }
        return true;
    }
}
