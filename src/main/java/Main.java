/*
 * Hands one Scanner over standard input to a new Department, initialising it before serving.
 */
import java.util.Scanner;

public class Main {
    public static void main(String[] args) {
        Scanner sc = new Scanner(System.in);
        Department department = new Department();
        department.init(sc);
        department.serve();
    }
}
