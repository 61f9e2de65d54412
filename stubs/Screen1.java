// The start: an example app's screen that calls GetJoke and prints its event.
import com.google.appinventor.components.runtime.Form;
import com.velrivo.expressjokes.ExpressJokes;

public class Screen1 extends Form {
    public static void main(String[] args) {
        new ExpressJokes(new Screen1()).GetJoke();
    }

    @Override
    public void dispatchEvent(Object component, String eventName, Object... args) {
        System.out.println(eventName + ": " + args[0]);
        System.exit(0);
    }
}
