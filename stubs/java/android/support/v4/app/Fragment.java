// Stand-in for the Support Library's Fragment type (not served here): AndPermission 2.0.0-rc12 names it in
// one with(Fragment) overload, so javac needs the type to choose among the overloads. The app never makes one.
package android.support.v4.app;

public class Fragment {
}
