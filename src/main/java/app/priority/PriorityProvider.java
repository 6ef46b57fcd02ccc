/*
 * Declares getPriority, through which an implementer reports an integer priority.
 */
package app.priority;

public interface PriorityProvider {
    int getPriority();
}
