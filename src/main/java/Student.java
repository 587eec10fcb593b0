/*
 * Tracks the copies one student holds, in the order received, for School's B and C limits; copies
 * match by exact id, and removing or marking acts on the first match, with removeBook giving null
 * when none is held.
 */
import java.util.ArrayList;

public class Student {
    private final ArrayList<Book> books;

    public Student() {
        this.books = new ArrayList<>();
    }

    public boolean hasBTypeBook() {
        for (Book book : this.books) {
            if (book.getType() == 'B') return true;
        }
        return false;
    }

    /**
     * Matches any held copy with exactly this id, whatever its type.
     */
    public boolean hasCTypeBook(String book) {
        for (Book x : this.books) {
            if (x.getId().equals(book))
                return true;
        }
        return false;
    }

    public void addBook(Book book) {
        this.books.add(book);
    }

    public Book removeBook(String book) {
        for (Book x : this.books) {
            if (x.getId().equals(book)) {
                this.books.remove(x);
                return x;
            }
        }
        return null;
    }

    public void setSmeared(String book) {
        for (Book x : this.books) {
            if (x.getId().equals(book)) {
                x.smeared();
                return;
            }
        }
    }
}
