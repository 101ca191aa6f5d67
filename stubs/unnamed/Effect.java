/*
 * Stand-in for an HTTP library's response, under the name that the copied library code here gives it;
 * it holds only the members that code calls, and no job reaches it.
 */
package unnamed;

public class Effect {
}
