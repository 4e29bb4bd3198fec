package reportdata

interface ReportRepository
