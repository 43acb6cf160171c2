package EvriVex.trap;

/**
 * One filter on the trap table: a row passes when its value in filterColumnIndex equals
 * filterValue (filterOperator 0); the value "*" lets every row pass.
 */
public class FilterCondition
{
    /**
     * Any operator other than 0 tests nothing, so the row passes this condition.
     */
    public int filterOperator;
    public int filterColumnIndex;
    public Object filterValue;
}
