package base;

/**
 * Common base of the request classes in api and api2; they share no members.
 */
public class BaseRequest {
}
