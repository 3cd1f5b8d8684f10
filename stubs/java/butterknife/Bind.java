package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for ButterKnife 7's @Bind, which 8.8.1 (served, on the class path) no longer has. It
 * only marks the field; the binding itself is done by the generated *_ViewBinding class that
 * ButterKnife.bind finds.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Bind {
    int value();
}
