/*
 * Models a library entry or a held copy: the id's first character is its type, num counts copies
 * on hand, and the owner names the school it belongs to. Schools keep counted entries, while
 * copies given to students come from the id-only constructor with no count and no owner.
 */
import java.util.Scanner;

public class Book {
    private String id;
    private int state; //0 for normal, 1 for smeared
    private boolean loanable;
    private int num;
    private String belonging;

    public Book(Scanner sc) {
        this.id = sc.next();
        this.num = sc.nextInt();
        // Only the token Y makes the entry loanable, which matters only when Department looks for
        // another school to lend.
        this.loanable = sc.next().equals("Y");
        this.state = 0;
    }

    public Book(String id) {
        this.id = id;
        this.state = 0;
    }

    public Book(String id, String belonging, int num) {
        this.id = id;
        this.num = num;
        this.loanable = true;
        this.state = 0;
        this.belonging = belonging;
    }

    public String getId() {
        return this.id;
    }

    public boolean isEmpty() {
        return this.num == 0;
    }

    public boolean isLoanable() {
        return this.loanable;
    }

    public char getType() {
        return this.id.charAt(0);
    }

    public void gotBorrowed() {
        this.num--;
    }

    public void gotReturned() {
        this.num++;
    }

    public void smeared() {
        this.state = 1;
    }

    public boolean isSmeared() {
        return this.state == 1;
    }

    public void setBelonging(String belonging) {
        this.belonging = belonging;
    }

    public String getBelonging() {
        return this.belonging;
    }
}
