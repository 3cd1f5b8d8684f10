package club.dorririo.app.xuhtdx0.listener;

/**
 * onClick is overloaded: the one-argument form takes the sort code, the two-argument form takes
 * the city code and city name. onClickShai takes the four filter choices.
 */
public interface DailiOnClickListener {
    void onClick(String sort);

    void onClickShai(String jobYears, String monthNums, String hopeScale, String agentPeriod);

    void onClick(String cityCode,String cityName);
}
