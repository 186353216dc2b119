package analytics;

// Stands in for the analytics library's EventLogger: a marker interface (com.google.firebase.a_2 implements it).
public interface EventLogger {
}
