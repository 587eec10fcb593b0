/**
 * Converts between a zero-based day index in non-leap 2023 and bracketed date text: day 31 passes
 * January's 31 days and formats as [2023-02-01], and parseTime turns that text back into 31.
 */
public class Calender {
    public static String timeFormat(int time) {
        int[] m = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int i, daysBefore = 0;
        for (i = 1; daysBefore + m[i] <= time; daysBefore += m[i], i++);
        int day = time - daysBefore + 1;
        return String.format("[2023-%02d-%02d]", i, day);
    }

    public static int parseTime(String date) {
        String in = date.substring(1, 11);
        int mon = Integer.parseInt(in.substring(5, 7));
        int day = Integer.parseInt(in.substring(8, 10));
        int[] m = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int ans = 0;
        ans += (day - 1);
        for (int i = 1; i < mon; i++) {
            ans += m[i];
        }
        return ans;
    }
}
