// Stand-in for the store's update info: c() the availability, a(type) whether that update type is allowed.
package U2;

public class a_2 {

    private final int availability;

    a_2(int availability) {
        this.availability = availability;
    }

    public int c() {
        return availability;
    }

    public boolean a(int updateType) {
        return availability == 2;
    }
}
