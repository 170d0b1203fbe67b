public final class Gauge 
extends Engine {
    
    /**
     * Fator de escala aplicado ao maximo em 'setMax( value )' (1024 = 1.0)
     */
    public static int MAX_VALUE = 1024;

    /**
     * Define quantas vezes a barra transbordou
     */

    public int resets;

    /**
     * Indica o valor maximo da barra
     */
    public int max;

    /**
     * Indica o valor atual da barra
     */
    public int current;

    /**
     * Indica se o valor 'gira' ou para quando chega no 'max'
     */
    public boolean overflowEnabled;

    /**
     * Cria um gauge.
     */
    public Gauge( int _max) {
        overflowEnabled = true;
        setMax(_max);
        reset();
    }

    /**
     * Cria um gauge vazio.
     */
    public Gauge() {
        overflowEnabled = true;
        reset();
    }

    /**
     * Ajusta o valor maximo do gauge e zera o valor atual.
     * @param _max
     */
    public final void setMax( int _max ) {
        // max is scaled by MAX_VALUE/1024. With the default of 1024 it stays unchanged; 512 would
        // halve it.
        max     = (_max * MAX_VALUE) >> 10;
        reset();
    }

    /**
     * Retorna true se 'current' for MAIOR que 'max'
     * @return o resultado da comparacao
     */
    final public boolean isFull() {
        return current > max;
    }

    /**
     * Retorna o valor atual multiplicado pelo tamanho da barra e divido pelo seu maximo.
     *
     * @param _max tamanho da barra
     * @param inverted flag que indica a utilizacao do valor invertido ou nao
     * @return o valor analisado na barra (max * current)/allocated
     */
    public final int getValue( int _max, boolean inverted ) {
        // Scales the value to a bar of size _max. max must be non-zero, so a Gauge built without
        // setMax fails here.
        return  (_max * getValue( inverted )) / max ;
    }

    /**
     * Verifica o valor valor atual da barra
     * @param inverted indica se deve retornar o valor restante (max - current)
     * @return o valor atual na barra
     */
    public final int getValue( boolean inverted ) {
        return inverted ? max - current  : current;
    }

    public final void reset() { current = 0; resets = 0; }

    public final boolean addValue( int value ) {
        boolean s;
        // When current goes past max, it wraps by subtracting max and counts a reset, or it is
        // pinned at max+1 so that isFull stays true.
        if ( s =  ( ( current += value) > max ) )  {
            if ( overflowEnabled ) {
                current -= max;
                ++resets;
            }
            else
                current = max + 1;
        }

        return s;
    }

}
