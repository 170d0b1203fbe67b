/**
 * Shares one constant three-by-three table of integer weights, PROBABILITIES.
 */
public interface ProbabilityTable {
    int PROBABILITIES[][] = { {30, 20, 10},
                              {20, 25, 25},
                              {10, 30, 40},
                            };

}
