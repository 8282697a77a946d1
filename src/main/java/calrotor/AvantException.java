package calrotor;

/**
 * Error en la comunicación con el equipo.
 */
public class AvantException extends Exception {

    private static final long serialVersionUID = 1L;

    public AvantException(String message) {
        super(message);
    }
}
